package de.quanolin.auth;

import app.callback.g;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

public final class FacebookSession {
	public g facebook = null;

	private SessionPersister callbacks = new SessionPersister(this);

	Context context;

	private String[] permissions;

	private Handler handler;

	private Activity activity;


	public FacebookSession(String facebookAppID, Activity activity,
			Context context, String[] permissions) {
		// Reads the same "facebook-session" file and keys that SessionPersister writes. Missing
		// values give null and 0.
		facebook = new g(facebookAppID);
		// Try to retrieve cached token
		g facebook0 = facebook;
		SharedPreferences preferences = context.getSharedPreferences(
				"facebook-session", Context.MODE_PRIVATE);
		facebook0.a(preferences.getString("access_token", null));
		facebook0.a(preferences.getLong("expires_in", 0));
		facebook0.a();
		// The persister is registered once per session, so each successful login stores its
		// values until close() unregisters it.
		SessionEvents.addAuthListener(callbacks);
		SessionEvents.addLogoutListener(callbacks);
		this.context = context;
		this.permissions = permissions;
		handler = new Handler();
		this.activity = activity;
	}

	public final void login() {
		// Only starts a login when the cached check fails.
		if (!facebook.a()) {
			facebook.a(activity, permissions, new FacebookLoginListener(this));
		}
	}

	public final void close() {
		// A closed session no longer writes its values over those of a later login.
		SessionEvents.removeAuthListener(callbacks);
		SessionEvents.removeLogoutListener(callbacks);
	}
}
