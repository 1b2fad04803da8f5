/*
 * Carries a message plus an integer error code and a detail string; the code and detail are stored
 * but never read back here.
 */
package app.callback;

public final class AppException extends Throwable
{
    private int _errorCode;
    private String _detail;

    public AppException(String message, int errorCode, String detail)
    {
        super(message);

        _errorCode = errorCode;
        _detail = detail;
    }
}
