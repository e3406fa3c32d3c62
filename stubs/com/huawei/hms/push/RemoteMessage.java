// Stand-in for Huawei's push message (com.huawei.hms, not served): pass-through data, and a
// notification when the message has a body.
package com.huawei.hms.push;

public class RemoteMessage {

    private final String data;
    private final Notification notification;

    public RemoteMessage(String data, String body) {
        this.data = data == null ? "" : data;
        this.notification = body == null ? null : new Notification(body);
    }

    public String getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
