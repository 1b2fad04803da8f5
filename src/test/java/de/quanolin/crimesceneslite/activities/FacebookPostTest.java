/*
 * Tests the card screen's Facebook menu item against the client at activity.facebook.facebook,
 * which records posts in a list and has its token and expiry stored in the "facebook-session"
 * preferences. post answers the confirmation dialog, and after a yes it polls until a new toast
 * appears, because the post's toast can arrive after the click returns. The tests cover declining,
 * posting, a session that runs out, a second screen that has been destroyed, and reuse of a stored
 * session.
 */
package de.quanolin.crimesceneslite.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import de.quanolin.crimesceneslite.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FacebookPostTest extends AppTest {

	static SharedPreferences session() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("facebook-session", Context.MODE_PRIVATE);
	}

	/** Answers the Facebook item's question; a yes waits for the post and its toast. */
	static void post(CardFlipperActivity activity, int button) throws InterruptedException {
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.MenuItemFacebookPost));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		int toasts = ShadowToast.shownToastCount();
		dialog.getButton(button).performClick();
		idle();
		assertFalse(dialog.isShowing());
		if (button == DialogInterface.BUTTON_POSITIVE) {
			// Waits at most 500 rounds of 10 ms, about 5 s, and idles the main looper in each
			// round so that posted results can run; the toast must then name scene 1 and its
			// title.
			for (int i = 0; i < 500 && ShadowToast.shownToastCount() == toasts; i++) {
				Thread.sleep(10);
				idle();
			}
			assertEquals(activity.getString(R.string.facebook_post_message, 1, "The Ice"), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void yesSignsInAndPostsTheCard() throws InterruptedException {
		CardFlipperActivity activity = CardsTest.cards(R.id.optionAll);

		// A no stores no token and sends no post.
		post(activity, DialogInterface.BUTTON_NEGATIVE);
		assertNull(session().getString("access_token", null));
		assertTrue(activity.facebook.facebook.posts.isEmpty());

		post(activity, DialogInterface.BUTTON_POSITIVE);
		// After a yes, the client's token is stored, and expires_in holds an absolute time in
		// milliseconds that is later than currentTimeMillis.
		assertEquals(activity.facebook.facebook.getAccessToken(), session().getString("access_token", null));
		assertTrue(session().getLong("expires_in", 0) > System.currentTimeMillis());
		assertEquals("I am solving crime scene 1: The Ice",
				activity.facebook.facebook.posts.get(0).getString("message"));

		// once the session has run out, the next sign-in posts once, not once per earlier sign-in
		activity.facebook.facebook.setAccessExpires(0L);
		// Running the session out forces a new sign-in; the extra sleep and idle give any
		// duplicate post time to arrive before the count of two is checked.
		post(activity, DialogInterface.BUTTON_POSITIVE);
		Thread.sleep(200);
		idle();
		assertEquals(2, activity.facebook.facebook.posts.size());
	}

	@Test
	public void aCardScreenLeftWithBackNoLongerWritesTheSession() throws InterruptedException {
		CardFlipperActivity first = CardsTest.cards(R.id.optionAll);
		// A second card screen is created and destroyed; a sign-in from the first screen must
		// still store the first screen's token.
		Robolectric.buildActivity(CardFlipperActivity.class).setup().pause().stop().destroy();

		post(first, DialogInterface.BUTTON_POSITIVE);

		assertEquals(first.facebook.facebook.getAccessToken(), session().getString("access_token", null));
	}

	@Test
	public void aStoredSessionIsReusedUntilItExpires() throws InterruptedException {
		// A stored token that expires a minute from now is reused, and one post is made. An expiry
		// in the past makes the new screen's session invalid, so a yes signs in again and replaces
		// the stored token.
		session().edit().putString("access_token", "stored")
				.putLong("expires_in", System.currentTimeMillis() + 60000).commit();
		CardFlipperActivity reused = CardsTest.cards(R.id.optionAll);
		post(reused, DialogInterface.BUTTON_POSITIVE);
		assertEquals("stored", reused.facebook.facebook.getAccessToken());
		assertEquals(1, reused.facebook.facebook.posts.size());

		session().edit().putLong("expires_in", System.currentTimeMillis() - 1).commit();
		CardFlipperActivity expired = CardsTest.cards(R.id.optionAll);
		assertFalse(expired.facebook.facebook.isSessionValid());
		post(expired, DialogInterface.BUTTON_POSITIVE);
		assertNotEquals("stored", session().getString("access_token", null));
		assertEquals(expired.facebook.facebook.getAccessToken(), session().getString("access_token", null));
		assertEquals(1, expired.facebook.facebook.posts.size());
	}
}
