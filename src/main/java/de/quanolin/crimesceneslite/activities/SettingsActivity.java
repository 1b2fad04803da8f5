/*
 * Shows the preference screen from R.xml.preferences and applies the stored fullscreen setting to
 * its window. It also attaches click listeners to the reset, about and fullscreen entries.
 */
package de.quanolin.crimesceneslite.activities;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import de.quanolin.common.AppUtils;
import de.quanolin.common.PrefKeys;
import de.quanolin.crimesceneslite.R;

public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// set the window to fullscreen if this is configured in the settings
		SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The fullscreen key defaults to true, so it applies until the user turns it off.
		boolean fullscreen = defaultPrefs.getBoolean(PrefKeys.fullscreenKey, true);
		AppUtils.setFullscreen(getWindow(), fullscreen);
		// Volume keys on this screen adjust the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// The preferences must be loaded before the findPreference calls below, which return null
		// for keys not on the screen.
		addPreferencesFromResource(R.xml.preferences);

		Preference resetCount = findPreference(PrefKeys.resetCrimescenesKey);
		@SuppressWarnings("nls")
		Preference aboutInformation = findPreference(PrefKeys.aboutInformationKey);
		// The cast requires the entry under fullscreenKey in the XML to be a CheckBoxPreference.
		CheckBoxPreference fullscreenPreference = (CheckBoxPreference) findPreference(PrefKeys.fullscreenKey);

		resetCount.setOnPreferenceClickListener(new ResetCountListener(this));
		aboutInformation.setOnPreferenceClickListener(new AboutDialogListener(this));
		fullscreenPreference.setOnPreferenceClickListener(new FullscreenPreferenceListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// set the window to fullscreen if this is configured in the settings
		SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean fullscreen = defaultPrefs.getBoolean(PrefKeys.fullscreenKey, true);
		// Reapplied on every resume so the window reflects a fullscreen value that changed while
		// the screen was in the background.
		AppUtils.setFullscreen(getWindow(), fullscreen);
	}

}
