/*
 * Handles the confirm dialog's buttons: positive calls postToFacebook on the activity, negative
 * cancels the dialog, and any other button, such as neutral, is ignored.
 */
package de.quanolin.crimesceneslite.activities;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    private CardFlipperActivity activity;

    ConfirmDialogListener(CardFlipperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                activity.postToFacebook();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialogInterface.cancel();
                break;
        }
    }
}
