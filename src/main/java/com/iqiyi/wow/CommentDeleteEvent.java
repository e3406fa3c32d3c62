package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.comment.CommentDeleteEntity;

public class CommentDeleteEvent extends BaseEvent<CommentDeleteEntity> {
    public long commentId;
    public int position;
    public int code;
    public String message;

    public CommentDeleteEvent() {
    }

    /**
     * code goes to super(code). This class's own public code field holds the same value.
     */
    public CommentDeleteEvent(int code, long commentId) {
        super(code);
        this.code = code;
        this.commentId = commentId;
    }
}
