package com.iqiyi.psdk.base.cache;

/**
 * What one sign-in flow keeps between its pages: whether it started, and the phone number it
 * works on (encrypted or plain).
 */
public class LoginFlowCache {
    private static final LoginFlowCache INSTANCE = new LoginFlowCache();
    private boolean loginStarted;
    private String phoneNumber;
    private boolean phoneEncrypted;

    public static LoginFlowCache getInstance() {
        return INSTANCE;
    }

    public void setLoginStarted(boolean loginStarted) {
        this.loginStarted = loginStarted;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isPhoneEncrypted() {
        return phoneEncrypted;
    }

    public void clear() {
        loginStarted = false;
        phoneNumber = null;
        phoneEncrypted = false;
    }
}
