/*
 * Reacts to the outcome of a login: on success it starts the activity's post thread, on error it
 * only logs the message. In both cases it first removes itself from SessionEvents, so later login
 * events no longer reach it.
 */
package de.quanolin.crimesceneslite.activities;

import android.util.Log;

import de.quanolin.auth.SessionEvents;
import de.quanolin.auth.SessionListener;

final class AuthResultListener implements SessionListener {
    private CardFlipperActivity activity;
    
    AuthResultListener(CardFlipperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoginSuccess() {
        Log.i("CardFlipperActivity", "AuthSucceed");
        SessionEvents.removeAuthListener(this);
        activity.startPostThread();
    }

    @Override
    public final void onLoginError(final String error) {
        Log.e("CardFlipperActivity", error);
        SessionEvents.removeAuthListener(this);
    }
}
