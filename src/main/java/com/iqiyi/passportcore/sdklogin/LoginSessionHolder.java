package com.iqiyi.passportcore.sdklogin;

/**
 * The third-party sign-in in progress: the callback that the auth activities report to. None is
 * held until a sign-in begins.
 */
public class LoginSessionHolder {
    private static LoginSessionHolder current;

    public final LoginCallback callback;

    private LoginSessionHolder(LoginCallback callback) {
        this.callback = callback;
    }

    public static LoginSessionHolder get() {
        return current;
    }

    public static void begin(LoginCallback callback) {
        current = new LoginSessionHolder(callback);
    }

    /** Passes the result to the sign-in in progress; with none, the result is dropped. */
    public static void report(android.os.Bundle result) {
        if (current != null && current.callback != null) {
            current.callback.onResult(result);
        }
    }
}
