/*
 * Shows a long toast built from the facebook_post_message string with the current card's id and
 * title.
 */
package de.quanolin.crimesceneslite.activities;

import android.widget.Toast;

import de.quanolin.crimescene.CrimeScene;
import de.quanolin.crimesceneslite.R;

final class FacebookPostRunnable implements Runnable {
    private CardFlipperActivity activity;

    FacebookPostRunnable(CardFlipperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The flipper's current view must carry a CrimeScene as its tag, or the cast fails.
        final CrimeScene tag = (CrimeScene) this.activity.flipper.getCurrentView().getTag();
        final Toast toast = Toast.makeText(this.activity.getBaseContext(), this.activity.getString(R.string.facebook_post_message, tag.id, tag.title), Toast.LENGTH_LONG);
        toast.show();
    }
}
