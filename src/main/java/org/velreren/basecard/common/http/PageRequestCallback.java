package org.velreren.basecard.common.http;

/**
 * Receives the outcome of a card request: the error, or null with the result.
 */
public interface PageRequestCallback<T> {

    void onResult(Exception e, T result);
}
