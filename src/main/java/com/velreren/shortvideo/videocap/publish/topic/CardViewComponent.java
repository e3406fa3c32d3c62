/*
 * Turns one topic object from a server answer into a TopicSelectEntity, then lets the entity build
 * its marks from the fields just set.
 */
package com.velreren.shortvideo.videocap.publish.topic;

import com.velreren.shortvideo.videocap.publish.entity.TopicSelectEntity;

import org.json.JSONObject;

/**
 * Reads a topic (hashtag) of the server's answers.
 */
class CardViewComponent {
    static TopicSelectEntity parseTopic(JSONObject json) {
        TopicSelectEntity topic = new TopicSelectEntity();
        // A null object gives an empty entity, not null, so callers get a result they can use
        // either way.
        if (json == null) {
            return topic;
        }
        topic.topicId = json.optString("id");
        topic.topicName = json.optString("name");
        // missionId and contentMark fall back to null when absent, while id and name fall back to
        // "" as optString does without a fallback.
        topic.missionId = json.optString("missionId", null);
        topic.isTongkuan = json.optBoolean("isTongkuan");
        topic.contentMark = json.optString("contentMark", null);
        topic.parseMarks();
        return topic;
    }
}
