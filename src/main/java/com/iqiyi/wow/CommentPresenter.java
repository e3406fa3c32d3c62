/*
 * Holds the state of a comment list screen, namely the loaded comments, the replies, the display
 * items, paging, totals and loading flags, and leaves loading, counting, titles and image handling
 * to subclasses. Each CommentActions method only forwards to the actions object, so setActions
 * must be called before any of them, or the null field throws. Display changes reach the view
 * through CommentListCallback, and loading state reaches the listener through StateListener.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import venus.ImageItemEntity;
import venus.comment.CommentsEntity;
import venus.comment.TtImageInfo;

public abstract class CommentPresenter<M extends CommentActions> implements CommentActionListener, CommentActions {

	M actions;
	public CommentInputParams params;
	StateListener listener;
	public int commentTotal;
	public int replyTotal;
	public boolean isRefreshing;
	public boolean isLoading;

	public int pageCount;
	public List<CommentsEntity> comments = new ArrayList<>();
	public List<CommentsEntity> replies = new ArrayList<>();
	/**
	 * These are the rows handed to the view; removeReply edits only this list, leaving comments
	 * and replies untouched.
	 */
	public List<CommentItem> items = new ArrayList<>();
	public int lastPosition;

	public int offset = 0;
	/**
	 * Paging starts at page 1 with no offset; addPublishedItem sets pageIndex back to 1.
	 */
	public int pageIndex = 1;
	public CommentListCallback view;
	public boolean hasMore;

	public void setView(CommentListCallback view) {
		this.view = view;
	}

	public void setActions(M actions) {
		this.actions = actions;
	}

	public void setListener(StateListener listener) { this.listener = listener;}

	public abstract void load();

	public abstract void loadPage(int page);

	public abstract void removeItem(int position);

	public abstract void refresh();

	public abstract int getCount();

	public abstract int getCountAt(int position);

	public abstract String getSubtitle(int position, boolean isReplyPage);

	public abstract String getTitle(int position, boolean isReplyPage);

	public abstract void updateImage(int position, String text, ImageItemEntity imageItemEntity);

	/**
	 * Empties the lists in place instead of replacing them, so a holder of the same reference,
	 * such as a view given items, sees them empty; a list is skipped if null, since the public
	 * fields can be reassigned.
	 */
	public void clearData() {
		if (comments != null) {
			comments.clear();
		}
		if (replies != null) {
			replies.clear();
		}
		if (items != null) {
			items.clear();
		}
	}

	/**
	 * A comment or reply was published: the answer carries no row, so the list is loaded again
	 * from its first page, where the server now lists it.
	 */
	public void addPublishedItem(int position, Object published, boolean isComment) {
		// Clearing first drops the stale rows; pageCount goes to 0, while commentTotal, replyTotal
		// and hasMore are not reset here.
		clearData();
		pageIndex = 1;
		pageCount = 0;
		load();
	}

	/** A deleted reply leaves the list. */
	public void removeReply(int position) {
		// An out-of-range position, including -1, is ignored and the view is not notified.
		if (position >= 0 && position < items.size()) {
			items.remove(position);
			// With no view set, the row is still removed, just without a notification.
			if (view != null) {
				view.onListUpdated(items);
			}
		}
	}

	public abstract void uploadImage(String text, ImageItemEntity imageItemEntity, boolean isMainComment);

	public abstract void showImage(int position, String text, ImageItemEntity imageItemEntity);

	public abstract void showImageDetail(Activity activity, TtImageInfo imageInfo, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom);

	public abstract void restoreState(int position, Parcelable state, boolean animate);

	public interface StateListener {

		void onStateChanged(boolean isLoading, boolean isEmpty, boolean hasMore);
	}

	@Override
	public void publishComment(int taskId, long entityId, long authorId, long replyTo, String username, String replyContent, int commentType, long parentCommentId) {
		actions.publishComment(taskId, entityId, authorId, replyTo, username, replyContent, commentType, parentCommentId);
	}

 	@Override
	public void publishCommentWithImage(int taskId, long entityId, long authorId, long replyTo, String username, String replyContent, int commentType, long parentCommentId, ImageItemEntity imageItemEntity) {
		actions.publishCommentWithImage(taskId, entityId, authorId, replyTo, username, replyContent, commentType, parentCommentId, imageItemEntity);
	}

	@Override
	public void likeComment(int taskId, String entityId, String commentId, int commentType, String authorId) {
		actions.likeComment(taskId, entityId, commentId, commentType, authorId);
	}

	@Override
	public void unlikeComment(int taskId, String entityId, String commentId, String authorId, int commentType) {

		actions.unlikeComment(taskId, entityId, commentId, authorId, commentType);
	}

	@Override
	public void replyComment(int taskId, String entityId, String commentId, String username, String replyContent, String userIcon, int type,String parentCommentId) {
		actions.replyComment(taskId, entityId, commentId, username, replyContent, userIcon, type,parentCommentId);
	}

 	@Override
	public void replyCommentWithImage(int taskId, String entityId, String commentId, String username, String replyContent, String userIcon, int type, ImageItemEntity imageItemEntity,String parentCommentId) {
		actions.replyCommentWithImage(taskId, entityId, commentId, username, replyContent, userIcon, type, imageItemEntity,parentCommentId);
	}

}
