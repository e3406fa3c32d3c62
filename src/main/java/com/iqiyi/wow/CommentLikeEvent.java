/*
 * Carries a CommentLikeEntity and an int code through the event bus; the empty constructor passes
 * neither.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.comment.CommentLikeEntity;

public class CommentLikeEvent extends BaseEvent<CommentLikeEntity> {
    public CommentLikeEvent() {
    }

    public CommentLikeEvent(int code, CommentLikeEntity data) {
        super(code, data);
    }
}
