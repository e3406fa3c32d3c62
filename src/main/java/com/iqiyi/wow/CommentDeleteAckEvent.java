package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.comment.CommentDeleteEntity;

/**
 * The answer to deleting a reply: code is the index the request was made with, position the
 * reply's place in the list.
 */
public class CommentDeleteAckEvent extends BaseEvent<CommentDeleteEntity> {
    public int position;
    public int code;
}
