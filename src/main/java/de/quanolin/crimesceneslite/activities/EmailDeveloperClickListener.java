/*
 * Opens a mail chooser addressed to the address in a string resource. The subject is the app name,
 * a space, then the version name from AppUtils.getVersionName. The enclosing AboutDialogListener
 * supplies the activity used for resources and for starting the chooser.
 */
package de.quanolin.crimesceneslite.activities;

import android.content.Intent;
import android.view.View;

import de.quanolin.common.AppUtils;
import de.quanolin.crimesceneslite.R;

final class EmailDeveloperClickListener implements android.view.View.OnClickListener {
	private AboutDialogListener holder;

	EmailDeveloperClickListener(AboutDialogListener holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("plain/text"); //$NON-NLS-1$
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { holder.activity.getString(R.string.email_bonzoentertainment) });
		intent.putExtra(Intent.EXTRA_SUBJECT, holder.activity.getString(R.string.app_name) + " " //$NON-NLS-1$
				+ AppUtils.getVersionName(holder.activity.getApplicationContext(), SettingsActivity.class));
		// The same address string serves as the chooser title.
		holder.activity.startActivity(Intent.createChooser(intent, holder.activity.getString(R.string.email_bonzoentertainment)));
	}
}
