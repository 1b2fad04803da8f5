package de.quanolin.auth;

import android.util.Log;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Static listener lists live as long as the process. A listener stays until it is removed, and a
 * listener added twice is called twice.
 */
public final class SessionEvents {

	private static LinkedList<SessionListener> authListeners = new LinkedList<SessionListener>();

	private static LinkedList<LogoutListener> logoutListeners = new LinkedList<LogoutListener>();

	public static void notifyLoginSuccess() {
		// a copy, so that a listener may remove itself when it is called
		Iterator<SessionListener> iterator = new LinkedList<SessionListener>(SessionEvents.authListeners).iterator();
		while (iterator.hasNext()) {
			SessionListener listener = iterator.next();
			Log.i("SessionEvents", "onLoginSuccess");
			listener.onLoginSuccess();
		}
	}

	public static void addAuthListener(SessionListener listener) {
		// Listeners are notified in the order they were added.
		SessionEvents.authListeners.add(listener);
	}

	public static void addLogoutListener(LogoutListener listener) {
		SessionEvents.logoutListeners.add(listener);
	}

	public static void removeAuthListener(SessionListener listener) {
		SessionEvents.authListeners.remove(listener);
	}

	public static void removeLogoutListener(LogoutListener listener) {
		SessionEvents.logoutListeners.remove(listener);
	}

	public static void notifyLoginError(String error) {
		// a copy, so that a listener may remove itself when it is called
		Iterator<SessionListener> iterator = new LinkedList<SessionListener>(SessionEvents.authListeners).iterator();
		while (iterator.hasNext()) {
			SessionListener listener = iterator.next();
			listener.onLoginError(error);
		}
	}
}
