/*
 * Stores selectionSolved as the scene filter when the solved option is clicked.
 */
package de.quanolin.crimesceneslite.activities;

import android.content.SharedPreferences;
import android.view.View;

import de.quanolin.common.PrefKeys;

/**
 * Clicking this option stores PrefKeys.selectionSolved, the value OverviewClickListener maps to
 * loadScenes(true).
 */
final class SelectSolvedFilterListener implements View.OnClickListener {
	private MainActivity activity;
	/**
	 * Shared with the other filter listeners, since each gets the editor that
	 * MainActivity.onCreate created.
	 */
	private final SharedPreferences.Editor editor;

	SelectSolvedFilterListener(MainActivity activity, SharedPreferences.Editor editor) {
		this.activity = activity;
		this.editor = editor;
	}

	@Override
	public final void onClick(View v) {
		editor.putInt(PrefKeys.selectionKey, PrefKeys.selectionSolved);
		editor.commit();
	}
}
