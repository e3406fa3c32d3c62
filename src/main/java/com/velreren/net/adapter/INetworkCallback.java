package com.velreren.net.adapter;

/**
 * The answer to a sent HttpRequest: its result, or what went wrong.
 */
public interface INetworkCallback<T> {

    void onResponse(T result);

    void onErrorResponse(Exception e);
}
