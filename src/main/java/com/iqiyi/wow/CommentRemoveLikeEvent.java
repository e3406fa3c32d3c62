/*
 * Carries a CommentRemoveLikeEntity and an int code through the event bus; the empty constructor
 * passes neither to BaseEvent.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.comment.CommentRemoveLikeEntity;

public class CommentRemoveLikeEvent extends BaseEvent<CommentRemoveLikeEntity> {
    public CommentRemoveLikeEvent() {
    }

    public CommentRemoveLikeEvent(int code, CommentRemoveLikeEntity commentRemoveLikeEntity) {
        super(code, commentRemoveLikeEntity);
    }
}
