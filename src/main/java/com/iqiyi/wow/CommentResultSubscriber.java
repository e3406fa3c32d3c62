/*
 * Completes a comment request by copying into the response event the context that the server
 * answer does not carry, then lets the base subscriber finish. Reply-list answers get the parent
 * comment, its list position and the hasMore flag. Delete answers get a code, a position and, for
 * full deletes, a message. Every answer that gets past the check is tagged with the taskId before
 * super.onCompleted runs.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.comment.CommentsEntity;

public class CommentResultSubscriber<T extends ApiResult<? extends BaseEvent>> extends BaseEventSubscriber<T> {

	CommentsEntity parent;
	boolean isReply;
	public String content;
	int index;
	public int position;

	/**
	 * Stores position in index and the last argument in position; deleteComment2 passes the
	 * comment id as that argument, so a delete event's position holds that id.
	 */
	public CommentResultSubscriber(int taskId, int position, String content, int type) {
		this.taskId = taskId;
		this.index = position;
		this.content = content;
		this.position = type;
	}

	public CommentResultSubscriber(int taskId, CommentsEntity parent, int position, boolean isReply) {
		this.taskId = taskId;
		this.parent = parent;
		this.index = position;
		this.isReply = isReply;
	}

	@Override public void onCompleted() {
		// When checkResponse returns true, the method returns early: nothing is tagged and
		// super.onCompleted is not called.
		if (checkResponse(result, null)) return;
		if (result.getResponse().body() instanceof CommentGetReplyEvent) {
			((CommentGetReplyEvent) result.getResponse().body()).comment = parent;
			((CommentGetReplyEvent) result.getResponse().body()).position = index;
			((CommentGetReplyEvent) result.getResponse().body()).hasMore = isReply;
		}
		if (result.getResponse().body() instanceof CommentDeleteAckEvent) {
			((CommentDeleteAckEvent) result.getResponse().body()).code = index;
			((CommentDeleteAckEvent) result.getResponse().body()).position = position;
		}

		if (result.getResponse().body() instanceof CommentDeleteEvent) {
			((CommentDeleteEvent) result.getResponse().body()).code = index;
			((CommentDeleteEvent) result.getResponse().body()).message = content;
			((CommentDeleteEvent) result.getResponse().body()).position = position;
		}

		((BaseEvent) result.getResponse().body()).taskId = taskId;
		super.onCompleted();
	}
}
