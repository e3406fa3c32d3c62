package com.iqiyi.passportsdk.common.callback;

/**
 * The outcome of a passport call that gives back one object, or why it failed.
 */
public interface ObjectCallback {
    void onSuccess(Object data);

    void onFail(Object data);
}
