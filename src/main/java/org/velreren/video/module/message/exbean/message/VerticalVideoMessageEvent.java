package org.velreren.video.module.message.exbean.message;

/**
 * A message to the vertical player's pages: an action (e.g. "hot_event_video_fake", a video being
 * published) and its JSON.
 */
public class VerticalVideoMessageEvent {
    String action;
    String jsonData;

    public VerticalVideoMessageEvent setAction(String action) {
        this.action = action;
        return this;
    }

    public String getAction() {
        return action;
    }

    public VerticalVideoMessageEvent setJsonData(String jsonData) {
        this.jsonData = jsonData;
        return this;
    }

    public String getJsonData() {
        return jsonData;
    }
}
