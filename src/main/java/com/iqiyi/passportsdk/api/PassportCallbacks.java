package com.iqiyi.passportsdk.api;

/**
 * The host app's listener for the passport's events (3: the user asks to change the account,
 * which the host then handles itself).
 */
public interface PassportCallbacks {
    void onEvent(int event, Object data);
}
