package com.iqiyi.wow;

/**
 * Sends the IM client's HTTP requests (the app gives one in TrackerConfig's group or roster slot).
 */
public interface HttpRequestSender {
    void send(HttpRequest request, RequestPayload<?> payload);
}
