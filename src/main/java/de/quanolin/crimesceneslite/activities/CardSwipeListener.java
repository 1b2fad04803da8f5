/*
 * Reads the scroll-direction preference on every touch and treats a press and its release as one
 * swipe. ACTION_DOWN stores the start coordinate in the activity's touchStart. ACTION_UP compares
 * the release coordinate with it and, past a threshold, sets the matching push animations and
 * moves the flipper back or forward. It then shows the new current image and calls
 * releaseImageAhead after moving back or releaseImageBehind after moving forward. Other actions
 * are consumed without effect.
 */
package de.quanolin.crimesceneslite.activities;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import de.quanolin.common.PrefKeys;
import de.quanolin.crimesceneslite.R;

/**
 * Turns a swipe on a card into a flip to the previous or next card. Swipes are ignored while a
 * card's back is showing (showingFront false).
 */
final class CardSwipeListener implements View.OnTouchListener {

    private CardFlipperActivity activity;

    CardSwipeListener(CardFlipperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returning false while the back shows leaves the event to the view's own handling, so
        // swipes do nothing then; otherwise every event is consumed, including moves.
        if (activity.showingFront) {
            final SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            // Defaults to vertical; a stored value matching neither constant makes both the DOWN
            // and the UP branch do nothing.
            final String scrollDirection = defaultPreferences.getString(PrefKeys.scrollDirectionKey, PrefKeys.verticalValue);
            final int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (scrollDirection.equals(PrefKeys.verticalValue)) {
                        // touchStart holds the coordinate where the finger went down. ACTION_UP
                        // measures the swipe from this point.
                        activity.touchStart = event.getY();
                    } else if (scrollDirection.equals(PrefKeys.horizontalValue)) {
                        activity.touchStart = event.getX();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (scrollDirection.equals(PrefKeys.verticalValue)) {
                        final float y = event.getY();
                        // Vertical swipes need more than 100 pixels of travel: a start of 300 and
                        // a release at 450 move the finger down and show the previous card, while
                        // a release at 350 travels only 50 and does nothing.
                        if (activity.touchStart < y && y - activity.touchStart > 100) {
                            activity.flipper.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_down_in));
                            activity.flipper.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_down_out));
                            activity.flipper.showPrevious();
                            activity.showCurrentImage();
                            CardFlipperActivity.releaseImageAhead(activity);
                        }
                        // Finger moved up by more than 100 shows the next card; the two conditions
                        // exclude each other, so at most one flip happens per release.
                        if (activity.touchStart > y && activity.touchStart - y > 100) {
                            activity.flipper.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_up_in));
                            activity.flipper.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_up_out));
                            activity.flipper.showNext();
                            activity.showCurrentImage();
                            CardFlipperActivity.releaseImageBehind(activity);
                        }
                    } else if (scrollDirection.equals(PrefKeys.horizontalValue)) {
                        final float x = event.getX();
                        // Horizontal swipes use the smaller threshold of 50: moving right from 100
                        // to 160 shows the previous card.
                        if (activity.touchStart < x && x - activity.touchStart > 50) {
                            activity.flipper.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_right_in));
                            activity.flipper.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_right_out));
                            activity.flipper.showPrevious();
                            activity.showCurrentImage();
                            CardFlipperActivity.releaseImageAhead(activity);
                        }
                        // Moving left by more than 50 shows the next card.
                        if (activity.touchStart > x && activity.touchStart - x > 50) {
                            activity.flipper.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_left_in));
                            activity.flipper.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_left_out));
                            activity.flipper.showNext();
                            activity.showCurrentImage();
                            CardFlipperActivity.releaseImageBehind(activity);
                        }
                    }
                    break;
            }
            return true;
        }
        return false;
    }

}
