/*
 * Starts the second half of a card flip when the first half ends, handing the direction and both
 * views to a FlipRunnable.
 */
package de.quanolin.core.flip;

import android.view.View;
import android.view.animation.Animation;

public final class FlipAnimationListener implements Animation.AnimationListener {

	private boolean flippingToBack;

	private View fromView;

	private View toView;

	public FlipAnimationListener(boolean flippingToBack, View fromView, View toView) {
		this.flippingToBack = flippingToBack;
		this.fromView = fromView;
		this.toView = toView;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Posting runs the runnable from the view's message queue after this end callback returns,
		// not inside it.
		fromView.post(new FlipRunnable(flippingToBack, fromView, toView));
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}
}
