package de.quanolin.crimesceneslite.activities;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import de.quanolin.common.AppUtils;
import de.quanolin.common.PrefKeys;
import de.quanolin.crimesceneslite.R;

/**
 * Rotates a card back to its front. It acts only while the back is showing (showingFront false).
 */
final class CardFlipBackClickListener implements View.OnClickListener {
    private CardFlipperActivity activity;
    private final View frontView;
    private final View backView;

    CardFlipBackClickListener(CardFlipperActivity activity, final View frontView, final View backView) {
        this.activity = activity;
        this.frontView = frontView;
        this.backView = backView;
    }

    @Override
    public final void onClick(View v) {
        if (!activity.showingFront) {
            final SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            final boolean playSound = defaultPreferences.getBoolean(PrefKeys.soundsKey, true);
            if (playSound) {
                activity.player = AppUtils.playSound(activity, R.raw.door);
            }
            // Uses -90 where the forward flip uses 90, so the card turns back the other way.
            // Setting showingFront to true allows swiping again.
            CardFlipperActivity.applyRotation(activity, frontView, backView, -90);
            activity.showingFront = !activity.showingFront;
        }
    }
}
