package de.quanolin.auth;

import app.callback.FacebookClient;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

public final class FacebookSession {
	public FacebookClient facebook = null;

	private SessionPersister persister = new SessionPersister(this);

	Context context;

	private String[] permissions;

	private Handler handler;

	private Activity activity;


	public FacebookSession(String facebookAppID, Activity activity,
			Context context, String[] permissions) {
		// Reads the same "facebook-session" file and keys that SessionPersister writes. Missing
		// values give null and 0.
		facebook = new FacebookClient(facebookAppID);
		// Try to retrieve cached token
		SharedPreferences preferences = context.getSharedPreferences(
				"facebook-session", Context.MODE_PRIVATE);
		facebook.setAccessToken(preferences.getString("access_token", null));
		facebook.setAccessExpires(preferences.getLong("expires_in", 0));
		// The persister is registered once per session, so each successful login stores its
		// values until close() unregisters it.
		SessionEvents.addAuthListener(persister);
		SessionEvents.addLogoutListener(persister);
		this.context = context;
		this.permissions = permissions;
		handler = new Handler();
		this.activity = activity;
	}

	public final void login() {
		// Only starts a login when the cached check fails.
		if (!facebook.isSessionValid()) {
			facebook.authorize(activity, permissions, new FacebookLoginListener(this));
		}
	}

	public final void close() {
		// A closed session no longer writes its values over those of a later login.
		SessionEvents.removeAuthListener(persister);
		SessionEvents.removeLogoutListener(persister);
	}
}
