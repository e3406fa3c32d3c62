package com.velreren.net.adapter;

/**
 * Runs HttpRequests on a network framework: sent with a callback, executed on the calling
 * thread, or cancelled.
 */
public interface INetworkOperator {

    <T> void sendRequest(HttpRequest<T> request);

    <T> HttpResponse<T> execute(HttpRequest<T> request);

    <T> void cancel(HttpRequest<T> request);
}
