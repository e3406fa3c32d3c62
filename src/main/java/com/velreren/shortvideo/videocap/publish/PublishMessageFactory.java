package com.velreren.shortvideo.videocap.publish;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.message.exbean.message.VerticalVideoMessageEvent;

/**
 * Messages telling the pages how a publish goes: state 0 running, 1 done, 2 failed, with the
 * progress in percent and the short video's id.
 */
class PublishMessageFactory {
    static VerticalVideoMessageEvent create(int state, int progress, String shortVideoId) {
        JSONObject json = new JSONObject();
        try {
            json.put("state", state);
            json.put("progress", progress);
            json.put("shortVideoId", shortVideoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new VerticalVideoMessageEvent().setAction("sv_publish_status").setJsonData(json.toString());
    }
}
