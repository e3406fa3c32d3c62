package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.comment.CommentDeleteEntity;

public class ReplyDeleteEvent extends BaseEvent<CommentDeleteEntity> {
    public long commentId;
    public int code;

    public ReplyDeleteEvent() {
    }

    /**
     * code goes to super(code). The public code field here stays 0 until assigned.
     */
    public ReplyDeleteEvent(int code, long commentId) {
        super(code);
        this.commentId = commentId;
    }
}
