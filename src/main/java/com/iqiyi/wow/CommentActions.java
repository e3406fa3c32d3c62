/*
 * Declares the comment operations a caller can run: publish, like, unlike and reply, each taking a
 * taskId for matching its later result, plus image variants that also take an ImageItemEntity.
 */
package com.iqiyi.wow;

import venus.ImageItemEntity;

public interface CommentActions {
	
	void publishComment(int taskId, long entityId, long authorId, long replyTo, String username, String replyContent, int commentType, long parentCommentId);
	
 	void publishCommentWithImage(int taskId, long entityId, long authorId, long replyTo, String username, String replyContent, int commentType, long parentCommentId, ImageItemEntity imageItemEntity);
	
	void likeComment(int taskId, String entityId, String commentId, int commentType, String authorId);
	
	/**
	 * The argument order differs from likeComment: here authorId comes before commentType.
	 */
	void unlikeComment(int taskId, String entityId, String commentId, String authorId, int commentType);
	
	void replyComment(int taskId, String entityId, String commentId, String username, String replyContent, String userIcon, int type,String parentCommentId);

 	void replyCommentWithImage(int taskId, String entityId, String commentId, String username, String replyContent, String userIcon, int type, ImageItemEntity imageItemEntity,String parentCommentId);
	
}
