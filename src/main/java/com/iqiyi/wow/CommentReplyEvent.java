/*
 * Event type for a CommentReplyEntity, adding nothing to BaseEvent.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.comment.CommentReplyEntity;

public class CommentReplyEvent extends BaseEvent<CommentReplyEntity> {
}
