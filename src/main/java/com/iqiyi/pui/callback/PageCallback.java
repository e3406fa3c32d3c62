package com.iqiyi.pui.callback;

/** Told when a passport page closes, with the page's result. */
public interface PageCallback {
    void onResult(Object result);
}
