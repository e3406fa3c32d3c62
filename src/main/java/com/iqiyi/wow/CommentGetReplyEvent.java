/*
 * Carries a CommentGetReplyEntity and a code through the event bus; hasMore, comment and position
 * are public fields that no constructor sets.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.comment.CommentGetReplyEntity;
import venus.comment.CommentsEntity;

public class CommentGetReplyEvent extends BaseEvent<CommentGetReplyEntity> {
    public boolean hasMore;

    public CommentsEntity comment;

    public int position;

    public CommentGetReplyEvent() {
    }

    public CommentGetReplyEvent(int code, CommentGetReplyEntity data) {
        super(code, data);
    }

}
