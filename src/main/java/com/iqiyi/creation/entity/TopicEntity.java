package com.iqiyi.creation.entity;

/**
 * A topic that a collection can be published under.
 */
public class TopicEntity {
    public String topicName;
    public String topicId;
}
