/*
 * Carries a CommentPublishEntity, an int code and a commentId through the event bus; the empty
 * constructor leaves commentId at 0.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.comment.CommentPublishEntity;

public class PublicBackEvent extends BaseEvent<CommentPublishEntity> {
    public long commentId;

    public PublicBackEvent() {
    }

    public PublicBackEvent(int code, long commentId, CommentPublishEntity data) {
        super(code, data);
        this.commentId = commentId;
    }
}
