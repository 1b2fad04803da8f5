package app.callback;

import android.os.Bundle;

/**
 * Listener for a sign-in: its session values on success, an error item, an error, or a cancel.
 */
public interface Callback
{
    public void onItem(CallbackItem item);

    public void onError(AppException ex);

    public void onComplete(Bundle values);

    public void onCancel();
}
