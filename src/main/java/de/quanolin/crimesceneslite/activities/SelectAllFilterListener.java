/*
 * Stores selectionAll as the scene filter when the all option is clicked. The Overview and Random
 * buttons read it later and reload every scene.
 */
package de.quanolin.crimesceneslite.activities;

import android.content.SharedPreferences;
import android.view.View;

import de.quanolin.common.PrefKeys;

final class SelectAllFilterListener implements View.OnClickListener {
	private MainActivity activity;
	/**
	 * The same editor instance that MainActivity.onCreate created and shares with the other filter
	 * listeners.
	 */
	private final SharedPreferences.Editor editor;

	SelectAllFilterListener(MainActivity activity, SharedPreferences.Editor editor) {
		this.activity = activity;
		this.editor = editor;
	}

	@Override
	public final void onClick(View v) {
		editor.putInt(PrefKeys.selectionKey, PrefKeys.selectionAll);
		editor.commit();
	}
}
