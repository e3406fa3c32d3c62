package com.iqiyi.wow;

/**
 * The outcome of a vivo push agent's register or unregister: 0 is success.
 */
public interface PushActionCallback {
    void onResult(int errorCode);
}
