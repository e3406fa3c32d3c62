package com.iqiyi.passportsdk.api.http;

/** The answer of a passport request: its data, or the reason it failed ("" when no answer came). */
public interface HttpCallback<T> {
    void onSuccess(T result);

    void onFailed(Object reason);
}
