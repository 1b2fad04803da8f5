/*
 * Second half of a card flip: swaps which side is visible and turns the newly shown side from
 * edge-on back to flat over 500 ms, slowing towards the end.
 */
package de.quanolin.core.flip;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

public final class FlipRunnable implements Runnable {
	private boolean flippingToBack;

	private View fromView;

	private View toView;

	public FlipRunnable(boolean flippingToBack, View fromView, View toView) {
		this.flippingToBack = flippingToBack;
		this.fromView = fromView;
		this.toView = toView;
	}

	@Override
	public final void run() {

		final float centerX = fromView.getWidth() / 2.0f;
		final float centerY = fromView.getHeight() / 2.0f;

		Flip3DAnimation rotation;
		// Towards the back, the back side comes in from -90 degrees; towards the front, the front
		// side comes in from 90, so the incoming side always starts edge-on.
		if (flippingToBack) {
			fromView.setVisibility(View.GONE);
			toView.setVisibility(View.VISIBLE);
			toView.bringToFront();
			rotation = new Flip3DAnimation(-90, 0, centerX, centerY);
		} else {
			toView.setVisibility(View.GONE);
			fromView.setVisibility(View.VISIBLE);
			fromView.bringToFront();
			rotation = new Flip3DAnimation(90, 0, centerX, centerY);
		}

		rotation.setDuration(500);
		// fillAfter keeps the flat end state after the animation stops.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new DecelerateInterpolator());

		if (flippingToBack) {
			toView.startAnimation(rotation);
		} else {
			fromView.startAnimation(rotation);
		}
	}
}
