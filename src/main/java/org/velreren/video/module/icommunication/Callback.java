package org.velreren.video.module.icommunication;

/**
 * The answer to a request sent to a module; a caller overrides what it needs.
 */
public abstract class Callback<V> {
    public void onSuccess(V result) {
    }

    public void onFail(Object error) {
    }
}
