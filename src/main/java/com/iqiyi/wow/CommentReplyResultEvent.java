package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.comment.CommentReplyEntity;

/** A reply published elsewhere for the screen whose taskId it carries. */
public class CommentReplyResultEvent extends BaseEvent<CommentReplyEntity> {
}
