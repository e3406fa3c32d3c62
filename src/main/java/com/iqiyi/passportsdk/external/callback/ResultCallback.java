package com.iqiyi.passportsdk.external.callback;

/** The outcome of a passport request: its result, or what it failed with. */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFail(Object data);
}
