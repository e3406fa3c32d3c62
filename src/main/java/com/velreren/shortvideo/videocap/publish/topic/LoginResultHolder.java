package com.velreren.shortvideo.videocap.publish.topic;

import com.velreren.shortvideo.videocap.publish.entity.TopicSelectEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The topics the picker has loaded so far and the one selected; the picker appends pages and
 * clears it when it closes.
 */
class LoginResultHolder {
    static final LoginResultHolder INSTANCE = new LoginResultHolder();
    final List<TopicSelectEntity> topics = new ArrayList<>();
    TopicSelectEntity selectedTopic;

    static LoginResultHolder getInstance() {
        return INSTANCE;
    }

    List<TopicSelectEntity> getTopics() {
        return topics;
    }

    TopicSelectEntity getTopic(int position) {
        return position < topics.size() ? topics.get(position) : null;
    }

    void addTopics(List<TopicSelectEntity> list) {
        topics.addAll(list);
    }

    void setSelectedTopic(TopicSelectEntity topic) {
        selectedTopic = topic;
    }

    /** Marks as added the loaded topic that has the selected topic's id. */
    void updateSelection() {
        for (TopicSelectEntity topic : topics) {
            topic.added = selectedTopic != null && topic.topicId != null && topic.topicId.equals(selectedTopic.topicId);
        }
    }
}
