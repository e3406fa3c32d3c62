/*
 * Event type for a CommentPublishEntity, adding nothing to BaseEvent.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.comment.CommentPublishEntity;

public class CommentPublishEvent extends BaseEvent<CommentPublishEntity> {
}
