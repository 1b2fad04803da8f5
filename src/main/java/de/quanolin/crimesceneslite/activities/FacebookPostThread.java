/*
 * On a background thread, posts a message naming the card currently shown in CardFlipperActivity
 * to the user's Facebook feed, or starts a login when the session is not valid.
 */
package de.quanolin.crimesceneslite.activities;

import android.os.Bundle;
import android.util.Log;

import de.quanolin.auth.FacebookSession;
import de.quanolin.crimescene.CrimeScene;
import de.quanolin.crimesceneslite.R;

import java.io.IOException;

final class FacebookPostThread extends Thread {
	private CardFlipperActivity activity;

	FacebookPostThread(CardFlipperActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			CrimeScene scene = (CrimeScene) activity.flipper.getCurrentView().getTag();
			FacebookSession session = activity.facebook;
			String message = activity.getString(R.string.facebook_post_message, scene.id, scene.title);
			// post to the user's feed if the session is valid, otherwise log in first
			if (session.facebook.isSessionValid()) {
				Bundle params = new Bundle();
				params.putString("message", message);
				try {
					String response = session.facebook.request("me/feed", params, "POST");
					System.out.println(response);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				// Nothing is posted in this branch, so the user has to send again after logging
				// in.
				session.login();
			}
			// The refresh goes through the activity's handler so it runs on that handler's thread.
			// It follows a post, a failed request or a login, but not an exception caught below.
			activity.handler.post(activity.refreshRunnable);
		} catch (Exception e) {
			Log.e(CardFlipperActivity.class.getSimpleName(), "Error sending msg", e);
		}
	}
}
