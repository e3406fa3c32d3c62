package com.iqiyi.passportsdk.login;

/**
 * Waits for the next sign-in (PassportFlowLauncher.setLoginSuccessListener). With a time limit, a
 * sign-in that comes later counts as failed.
 */
public abstract class LoginSuccessListener<T> {
    protected final T data;
    private final long deadline;

    public LoginSuccessListener() {
        this(null);
    }

    public LoginSuccessListener(T data) {
        this(data, 0);
    }

    public LoginSuccessListener(T data, long timeoutMillis) {
        this.data = data;
        this.deadline = timeoutMillis > 0 ? System.currentTimeMillis() + timeoutMillis : 0;
    }

    public abstract void onLoginSuccess();

    public void onLoginFailed() {
    }

    /** A sign-in happened: success within the time limit, else failure. */
    void dispatch() {
        if (deadline == 0 || System.currentTimeMillis() <= deadline) {
            onLoginSuccess();
        } else {
            onLoginFailed();
        }
    }
}
