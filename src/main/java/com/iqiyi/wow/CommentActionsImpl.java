/*
 * Implements the comment actions by handing each call, with its arguments unchanged and in order,
 * to the matching static method of CommentApiHelper. No method returns a result: the helper
 * subscribes the request, and the outcome arrives through a subscriber tagged with the taskId, so
 * callers match responses by that id. Two extra loaders, one for the comment list and one for
 * replies, follow the same pattern but are not part of the CommentActions interface.
 */
package com.iqiyi.wow;

import venus.ImageItemEntity;
import venus.comment.CommentsEntity;

public class CommentActionsImpl implements CommentActions{

	/**
	 * Reachable only through this concrete type, since CommentActions does not declare it; the
	 * paging, sort and pingback values go straight into the request.
	 */
	public void loadCommentList(int taskId, long entityId, int page, int size, boolean asc, int sortby, long
			startTime, int testCount, String
			userToken, String
			pingbackParam, String pingbackE){

		CommentApiHelper.loadCommentList(taskId, entityId, page, size, asc, sortby, startTime,
				testCount, userToken, pingbackParam, pingbackE);
	}

	@Override
	public void publishComment(int taskId, long entityId, long authorId, long replyTo, String username, String replyContent, int commentType, long
			parentCommentId) {
		CommentApiHelper.publishComment(taskId, entityId, authorId, replyTo, username, replyContent, commentType, parentCommentId);
	}

 	@Override
	public void publishCommentWithImage(int taskId, long entityId, long authorId, long replyTo, String username, String replyContent, int commentType, long parentCommentId, ImageItemEntity imageItemEntity) {
		CommentApiHelper.publishCommentWithImage(taskId, entityId, authorId, replyTo, username, replyContent, commentType, parentCommentId, imageItemEntity);
	}

	/**
	 * The comment, position and hasMore values are not sent to the server; the helper passes them
	 * to the subscriber so that the reply event can carry them back.
	 */
	public void loadReplies(int taskId, String entityId, String commentId, int page,
								   int size, boolean asc, CommentsEntity comment, int position, boolean hasMore){
		CommentApiHelper.loadReplies(taskId, entityId, commentId, page, size, asc, comment, position, hasMore);
	}

	@Override
	public void likeComment(int taskId, String entityId, String commentId, int commentType, String authorId) {
		CommentApiHelper.likeComment(taskId, entityId, commentId, commentType, authorId);
	}

	@Override
	public void unlikeComment(int taskId, String entityId, String commentId, String authorId, int commentType) {

		CommentApiHelper.unlikeComment(taskId, entityId, commentId, authorId, commentType);
	}

	@Override
	public void replyComment(int taskId, String entityId, String commentId, String username, String replyContent, String userIcon, int type,String parentCommentId) {
		CommentApiHelper.replyComment(taskId, entityId, commentId, username, replyContent, userIcon, type,parentCommentId);
	}

 	@Override
	public void replyCommentWithImage(int taskId, String entityId, String commentId, String username, String replyContent, String userIcon, int type, ImageItemEntity imageItemEntity,String parentCommentId) {
		CommentApiHelper.replyCommentWithImage(taskId, entityId, commentId, username, replyContent, userIcon, type, imageItemEntity,parentCommentId);
	}

}
