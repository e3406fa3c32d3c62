/*
 * Reply callback: onReply ignores its argument unless overridden, and subclasses must implement
 * onResult.
 */
package com.iqiyi.wow;

public abstract class ResponseCallback<T> {
    public void onReply(Object result){}
    public abstract void onResult(T result);
}
