/*
 * Handles a tap on a card's front. A locked card opens a dialog offering the full version, with
 * one button that goes to the market and one that cancels the dialog. An unlocked card whose front
 * is showing turns to its back, with a door sound unless sounds are turned off.
 */
package de.quanolin.crimesceneslite.activities;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import de.quanolin.common.AppUtils;
import de.quanolin.common.PrefKeys;
import de.quanolin.crimescene.CrimeScene;
import de.quanolin.crimesceneslite.R;

final class CardFlipClickListener implements View.OnClickListener {
    private CardFlipperActivity activity;
    private final CrimeScene tag;
    private final View frontView;
    private final View backView;

    CardFlipClickListener(CardFlipperActivity activity, final CrimeScene tag, final View frontView, final View backView) {
        this.activity = activity;
        this.tag = tag;
        this.frontView = frontView;
        this.backView = backView;
    }

    @Override
    public final void onClick(View v) {
        if (!tag.unlocked) {
            final Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.gotomarketdialog);
            dialog.setTitle(R.string.get_proversion);
            final Button gotomarketButton = (Button) dialog.findViewById(R.id.ButtonGotoMarket);
            gotomarketButton.setOnClickListener(new MarketClickListener(activity));
            final Button noThanksButton = (Button) dialog.findViewById(R.id.ButtonNoThanks);
            noThanksButton.setOnClickListener(new DialogCancelListener(activity, dialog));
            dialog.show();
        } else if (activity.showingFront) {
            final SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            // Sound defaults to on when the preference has never been set.
            final boolean playSound = defaultPreferences.getBoolean(PrefKeys.soundsKey, true);
            if (playSound) {
                activity.player = AppUtils.playSound(activity, R.raw.door);
            }
            CardFlipperActivity.applyRotation(activity, frontView, backView, 90);
            // Clearing showingFront makes CardSwipeListener ignore swipes until the card is turned
            // back.
            activity.showingFront = !activity.showingFront;
        }
    }
}
