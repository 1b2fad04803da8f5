package app.callback;

/**
 * Error item handed to Callback.onItem; its message is the error text.
 */
public final class CallbackItem extends Throwable
{
    public CallbackItem(String message)
    {
        super(message);
    }
}
