/*
 * Plain holder of a title and an integer businessType, with public fields.
 */
package com.velreren.shortvideo.videocap.publish.entity;

public class TopicCreateEntity {

    public String title;
    public int businessType;

    public TopicCreateEntity() {
    }
}
