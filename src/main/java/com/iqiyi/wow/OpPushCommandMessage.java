package com.iqiyi.wow;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A command answer of the OPPO push service (such as a registration with its id).
 */
public class OpPushCommandMessage {

    public int command;
    public int responseCode;
    public String content;
    private String text;

    public OpPushCommandMessage(int command, int responseCode, String content) {
        this.command = command;
        this.responseCode = responseCode;
        this.content = content;
    }

    /**
     * Builds the text that toString gives.
     */
    public void prepare() {
        try {
            text = new JSONObject().put("command", command).put("code", responseCode)
                    .put("content", content).toString();
        } catch (JSONException e) {
            text = null;
        }
    }

    @Override
    public String toString() {
        return text != null ? text : String.valueOf(content);
    }
}
