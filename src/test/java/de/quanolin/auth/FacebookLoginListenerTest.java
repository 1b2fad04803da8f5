/*
 * Checks that FacebookLoginListener reports every outcome that carries no session values as a
 * login error through SessionEvents, in call order: the item's message, then the exception's
 * message, then the fixed cancel text. The registered listener writes each event into one list as
 * a string, so a success reported by mistake would also appear in the compared list.
 */
package de.quanolin.auth;

import static org.junit.Assert.assertEquals;

import app.callback.AppException;
import app.callback.CallbackItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookLoginListenerTest {

	@Test
	public void aSignInWithoutSessionValuesIsALoginError() {
		final List<String> errors = new ArrayList<String>();
		SessionEvents.addAuthListener(new SessionListener() {
			public void onLoginSuccess() {
				errors.add("success");
			}

			public void onLoginError(String error) {
				errors.add(error);
			}
		});
		// The session argument is null; the constructor shown does not keep it.
		FacebookLoginListener listener = new FacebookLoginListener(null);

		listener.onItem(new CallbackItem("denied"));
		listener.onError(new AppException("failed", 500, "server"));
		listener.onCancel();

		assertEquals(Arrays.asList("denied", "failed", "Login cancelled"), errors);
	}
}
