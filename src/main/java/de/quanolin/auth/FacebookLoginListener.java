package de.quanolin.auth;

import app.callback.AppException;
import app.callback.Callback;
import app.callback.CallbackItem;

import android.os.Bundle;

/**
 * Turns the client's sign-in result into SessionEvents: session values handed to onComplete are a
 * success, everything else an error.
 */
final class FacebookLoginListener implements Callback {

	FacebookLoginListener(FacebookSession session) {
	}

	@Override
	public final void onItem(CallbackItem item) {
		SessionEvents.notifyLoginError(item.getMessage());
	}

	@Override
	public final void onError(AppException ex) {
		SessionEvents.notifyLoginError(ex.getMessage());
	}

	@Override
	public final void onComplete(Bundle values) {
		SessionEvents.notifyLoginSuccess();
	}

	@Override
	public final void onCancel() {
		// The sign-in ended without handing over a session.
		SessionEvents.notifyLoginError("Login cancelled");
	}
}
