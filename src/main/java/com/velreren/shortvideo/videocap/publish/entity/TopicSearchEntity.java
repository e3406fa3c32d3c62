/*
 * Plain holder of a keyWord, integer next and size values, an integer businessType and a videoIds
 * string.
 */
package com.velreren.shortvideo.videocap.publish.entity;

public class TopicSearchEntity {

    public String keyWord;
    public int next;
    public int size;
    public int businessType;
    public String videoIds;

    public TopicSearchEntity() {
    }
}
