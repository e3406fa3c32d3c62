package com.iqiyi.wow;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A notification of the OPPO push service, with its title and the app's message text.
 */
public class OpPushNotificationMessage {

    public String title;
    public String content;
    private String text;

    public OpPushNotificationMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    /**
     * Builds the text that toString gives.
     */
    public void prepare() {
        try {
            text = new JSONObject().put("title", title).put("content", content).toString();
        } catch (JSONException e) {
            text = null;
        }
    }

    @Override
    public String toString() {
        return text != null ? text : String.valueOf(content);
    }
}
