/*
 * Opens the page whose address is kept in a string resource through an ACTION_VIEW intent, so the
 * system picks the app, normally a browser, that shows it.
 */
package de.quanolin.crimesceneslite.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import de.quanolin.crimesceneslite.R;

final class FacebookPageClickListener implements android.view.View.OnClickListener {
	private AboutDialogListener holder;

	FacebookPageClickListener(AboutDialogListener holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		// open FacebookPage in web browser
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(holder.activity.getString(R.string.facebookpage)));
		holder.activity.startActivity(intent);
	}
}
