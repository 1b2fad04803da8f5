package de.quanolin.crimesceneslite.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the details page of the pro version in the Android Market, as MainActivity's menu does.
 */
final class MarketClickListener implements View.OnClickListener {
    private CardFlipperActivity activity;

    MarketClickListener(CardFlipperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=de.quanolin.crimescenespro")); //$NON-NLS-1$
        activity.startActivity(intent);
    }
}
