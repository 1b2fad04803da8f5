/*
 * Applies the fullscreen checkbox to this settings window as soon as the checkbox is clicked.
 */
package de.quanolin.crimesceneslite.activities;

import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.Window;
import android.view.WindowManager;

final class FullscreenPreferenceListener implements Preference.OnPreferenceClickListener {
	private SettingsActivity activity;
	
	FullscreenPreferenceListener(SettingsActivity activity) {
		this.activity = activity;
	}
		
    @Override
	public final boolean onPreferenceClick(Preference preference) {
		final Window window = activity.getWindow();
		// The checkbox has already toggled when the click listener runs, so isChecked gives the
		// new value.
		if (((CheckBoxPreference)preference).isChecked()) {
			// Each branch sets one flag and clears the other, so the two flags are never set
			// together.
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		return true;
	}

}
