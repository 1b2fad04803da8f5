/*
 * Cancels the dialog it was built with when the view is clicked, so a button such as the no-thanks
 * one closes the dialog that holds it.
 */
package de.quanolin.crimesceneslite.activities;

import android.app.Dialog;
import android.view.View;

final class DialogCancelListener implements View.OnClickListener {
    private CardFlipperActivity activity;
    private final Dialog dialog;

    DialogCancelListener(CardFlipperActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.cancel();
    }
}
