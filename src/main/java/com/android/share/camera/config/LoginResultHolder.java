package com.android.share.camera.config;

/**
 * What an opened camera can do, as read from its parameters.
 */
public class LoginResultHolder {

    boolean focusSupported;

    public LoginResultHolder(boolean focusSupported) {
        this.focusSupported = focusSupported;
    }

    /** True when the camera offers auto or macro focus, so tap-to-focus can run. */
    public boolean isFocusSupported() {
        return focusSupported;
    }
}
