/*
 * Rotates a view around its vertical axis with a camera projection, turning it from fromDegrees to
 * toDegrees about a fixed pivot given in the view's own pixels.
 */
package de.quanolin.core.flip;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class Flip3DAnimation extends Animation {
	private final float fromDegrees, toDegrees, pivotX, pivotY;

	private Camera camera;

	public Flip3DAnimation(float fromDegrees, float toDegrees, float pivotX,
			float pivotY) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
	}

	@Override
	protected final void applyTransformation(float interpolatedTime,
			Transformation t) {
		// Linear blend of the two angles; for example, from 90 to 0 at interpolated time 0.25
		// gives 67.5 degrees.
		final float degrees = fromDegrees
				+ (toDegrees - fromDegrees) * interpolatedTime;
		final float centerX = pivotX;
		final float centerY = pivotY;
		final Camera camera = this.camera;

		final Matrix matrix = t.getMatrix();

		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();

		// Moving the pivot to the origin before the rotation and back after it makes the view turn
		// around (pivotX, pivotY) instead of its top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	@Override
	public final void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The camera exists only after initialize, which the animation framework calls before
		// applyTransformation.
		camera = new Camera();
	}
}
