/*
 * Carries a CommentDataEntity and an int code through the event bus, optionally tagged with the
 * list position it concerns.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.comment.CommentDataEntity;

public class CommentDataEvent extends BaseEvent<CommentDataEntity> {
    /**
     * Stays 0 unless the three-argument constructor sets it.
     */
    public int position;

    public CommentDataEvent() {
    }

    public CommentDataEvent(int code, CommentDataEntity commentDataEntity) {
        super(code, commentDataEntity);
    }

    public CommentDataEvent(int code, CommentDataEntity commentDataEntity, int position) {
        super(code, commentDataEntity);
        this.position = position;
    }
}
