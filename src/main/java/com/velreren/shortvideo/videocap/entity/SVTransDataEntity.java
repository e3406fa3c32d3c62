/*
 * Holds a submission's title and description together with the id and name of its target wall and
 * event, a wall type code and one untyped payload object, all reached only through getters and
 * setters.
 */
package com.velreren.shortvideo.videocap.entity;

public class SVTransDataEntity {
    /**
     * Untyped payload; readers must know its runtime class and cast it.
     */
    Object object;

    String title;         // 稿件标题
    String description;   // 稿件描述

    /**
     * Numeric ids and the wall type stay 0 until they are set.
     */
    long wallId;          // 短视频墙ID
    String wallName;        // 短视频墙名称
    long eventId;         // 事件ID
    String eventName;       // 事件名称

    int wallType;          // 墙类型

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getWallId() {
        return wallId;
    }

    public void setWallId(long wallId) {
        this.wallId = wallId;
    }

    public String getWallName() {
        return wallName;
    }

    public void setWallName(String wallName) {
        this.wallName = wallName;
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public int getWallType() {
        return wallType;
    }

    public void setWallType(int wallType) {
        this.wallType = wallType;
    }

}
