/*
 * Builds and shows the about dialog when its preference is clicked. The title line joins the app
 * name and the version, the two icons get click listeners, and the email and web-address texts are
 * made into links. Returning true marks the click as handled.
 */
package de.quanolin.crimesceneslite.activities;

import android.app.Dialog;
import android.preference.Preference;
import android.text.util.Linkify;
import android.widget.ImageView;
import android.widget.TextView;

import de.quanolin.common.AppUtils;
import de.quanolin.crimesceneslite.R;

final class AboutDialogListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    AboutDialogListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        final Dialog dialog = new Dialog(this.activity);
        dialog.setContentView(R.layout.aboutdialog);
        dialog.setTitle(R.string.about);
        final String appName = activity.getString(R.string.app_name);
        final String versionName = AppUtils.getVersionName(activity.getApplicationContext(), SettingsActivity.class);

        final TextView text = (TextView) dialog.findViewById(R.id.TextViewTitle);
        text.setText(appName + " " + versionName);

        final ImageView emailIcon = (ImageView) dialog.findViewById(R.id.ImageViewEmail);
        final ImageView facebookIcon = (ImageView) dialog.findViewById(R.id.ImageViewFacebook);
        // The icon listeners receive this listener rather than the activity, so they reach the
        // activity through its activity field.
        emailIcon.setOnClickListener(new EmailDeveloperClickListener(this));
        facebookIcon.setOnClickListener(new FacebookPageClickListener(this));

        final TextView emailText = (TextView) dialog.findViewById(R.id.TextViewEmail);
        final TextView facebookText = (TextView) dialog.findViewById(R.id.TextViewFacebook);

        // Linkify scans only the view's current text, looking for email addresses in one view and
        // web URLs in the other.
        Linkify.addLinks(emailText, Linkify.EMAIL_ADDRESSES);
        Linkify.addLinks(facebookText, Linkify.WEB_URLS);

        dialog.show();

        return true;
    }
}
