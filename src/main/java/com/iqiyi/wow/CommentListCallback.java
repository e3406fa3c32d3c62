/*
 * Load and selection notifications that WowCommentRecycleView implements. They cover the outcomes
 * of a page load (refreshed, appended, updated, empty, failed, complete), scroll-to-row requests,
 * a chosen reply user and a pull-to-refresh signal.
 */
package com.iqiyi.wow;

import java.util.List;

import venus.comment.UserInfoEntity;

public interface CommentListCallback {
    void onPositionSelected(int position, int listMode);

    void onCommentListLoaded(int itemCount, int listState, List<CommentItem> item);

    void onReplyUserSelected(int itemPos, UserInfoEntity userInfo);

    void onLoadFailed(String errorMsg);

    void onListRefreshed(List<CommentItem> item);

    void onListAppended(List<CommentItem> item, boolean hasMore);

    void onCommentsEmpty(int itemCount);

    void onListUpdated(List<CommentItem> item);

    void onLoadComplete();

    void onPullRefresh();
}
