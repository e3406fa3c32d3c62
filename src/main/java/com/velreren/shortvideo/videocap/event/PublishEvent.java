package com.velreren.shortvideo.videocap.event;

/**
 * How a take-part publish goes, posted on the default EventBus: type 10003 with a bundle of its
 * status (10001 combining, 2 published, -1 failed) and progress in percent.
 */
public class PublishEvent {
    final int type;
    Object data;

    public PublishEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public PublishEvent setData(Object data) {
        this.data = data;
        return this;
    }
}
