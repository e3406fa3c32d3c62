package com.iqiyi.wow;

import java.util.Map;

/**
 * A clicked notification of the vivo push service, with the parameters that it carried.
 */
public class PushNotificationMessage {

    private final String title;
    private final Map<String, String> params;

    public PushNotificationMessage(String title, Map<String, String> params) {
        this.title = title;
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "PushNotificationMessage{title=" + title + ", params=" + params + "}";
    }
}
