/*
 * Callback that reports whether a beauty operation succeeded, together with a message.
 */
package com.iqiyi.wow;

public interface BeautyResultListener {

    void onResult(boolean success, String message);
}
