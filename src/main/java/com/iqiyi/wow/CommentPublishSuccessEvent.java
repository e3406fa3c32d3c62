package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.comment.CommentPublishEntity;

/** A comment published elsewhere for the screen whose taskId it carries. */
public class CommentPublishSuccessEvent extends BaseEvent<CommentPublishEntity> {
}
