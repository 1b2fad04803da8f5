/*
 * Callbacks that SessionEvents delivers to each registered listener when a login succeeds or
 * fails.
 */
package de.quanolin.auth;

public interface SessionListener {

	void onLoginSuccess();

	void onLoginError(String error);
}
