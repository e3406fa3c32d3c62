/*
 * Carries a CommentReplyEntity and an int code through the event bus; the empty constructor passes
 * neither.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.comment.CommentReplyEntity;

public class ReplyBackEvent extends BaseEvent<CommentReplyEntity> {

    public ReplyBackEvent() {
    }

    public ReplyBackEvent(int code, CommentReplyEntity data) {
        super(code, data);
    }
}
