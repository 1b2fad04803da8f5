/*
 * When the start dialog closes, starts the background music if sounds are enabled (default true).
 * It also clears MainActivity's flag so that later onResume calls start the music themselves.
 */
package de.quanolin.crimesceneslite.activities;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

import de.quanolin.common.AppUtils;
import de.quanolin.common.PrefKeys;
import de.quanolin.crimesceneslite.R;

final class StartDialogDismissListener implements DialogInterface.OnDismissListener {
	private MainActivity activity;

	StartDialogDismissListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(PrefKeys.soundsKey, true)) {
			// The player is kept on the activity so that its onPause and onDestroy can release it.
			activity.backgroundMusic = AppUtils.playSound(activity, R.raw.main);
		}
		activity.showingStartDialog = false;
	}
}
