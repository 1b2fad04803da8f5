package app.callback;

import android.os.Bundle;

/**
 * Listener for single items, errors, a state bundle to save, and completion.
 */
public interface Callback
{
    public void onItem(CallbackItem item);

    public void onError(AppException ex);

    public void onRestore(Bundle outState);

    public void onDone();
}
