package com.iqiyi.wow;

import java.util.Map;

/**
 * A request of the IM client: its parameters, sent through the app's sender.
 */
public class HttpRequest {
    private Map<String, String> params;

    public static HttpRequest create() {
        return new HttpRequest();
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void send(HttpRequestSender sender, RequestPayload<?> payload) {
        sender.send(this, payload);
    }
}
