/*
 * Stores selectionUnsolved as the scene filter when the not-solved option is clicked.
 */
package de.quanolin.crimesceneslite.activities;

import android.content.SharedPreferences;
import android.view.View;

import de.quanolin.common.PrefKeys;

/**
 * Clicking this option stores PrefKeys.selectionUnsolved, the value OverviewClickListener maps to
 * loadScenes(false).
 */
final class SelectNotSolvedFilterListener implements View.OnClickListener {
	private MainActivity activity;
	private final SharedPreferences.Editor editor;

	SelectNotSolvedFilterListener(MainActivity activity, SharedPreferences.Editor editor) {
		this.activity = activity;
		this.editor = editor;
	}

	@Override
	public final void onClick(View v) {
		editor.putInt(PrefKeys.selectionKey, PrefKeys.selectionUnsolved);
		// commit writes synchronously, so the stored choice is already there when a later Overview
		// or Random click reads it.
		editor.commit();
	}
}
