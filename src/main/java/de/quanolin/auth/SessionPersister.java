/*
 * Saves the client's access token and expiry after each successful login into the same private
 * preference file and keys that FacebookSession's constructor reads back, so a later session
 * starts with the cached token; login errors are ignored.
 */
package de.quanolin.auth;

import app.callback.FacebookClient;

import android.content.Context;
import android.content.SharedPreferences;

final class SessionPersister implements SessionListener, LogoutListener {
	private FacebookSession session;

	SessionPersister(FacebookSession session) {
		this.session = session;
	}


	@Override
	public final void onLoginSuccess() {
		FacebookClient fb = session.facebook;
		SharedPreferences preferences = session.context
				.getSharedPreferences("facebook-session",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("access_token", fb.getAccessToken());
		editor.putLong("expires_in", fb.getAccessExpires());
		// commit writes synchronously and returns only once the values are stored.
		editor.commit();
	}

	@Override
	public final void onLoginError(String error) {
	}

}
