package de.quanolin.auth;

/**
 * Listener type registered via SessionEvents.addLogoutListener().
 */
public interface LogoutListener {
}
