package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.comment.CommentDeleteEntity;

public class ReplyDeleteEvent extends BaseEvent<CommentDeleteEntity> {
    public long commentId;
    public int code;

    public ReplyDeleteEvent() {
    }

    /**
     * code goes to super(code). The public code field here holds the same value.
     */
    public ReplyDeleteEvent(int code, long commentId) {
        super(code);
        this.code = code;
        this.commentId = commentId;
    }
}
