/*
 * Callbacks that comment rows raise for taps, long taps, likes, menu presses, inserted media and
 * picture actions. Most carry the touched view, the row's holder and its position.
 * WowCommentRecycleView implements them, forwards several to its presenter, and puts the click and
 * like handlers behind a login check.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.view.View;

import com.iqiyi.comment.viewholder.CommentBaseHolder;

import venus.comment.TtImageInfo;

public interface CommentActionListener {
    void onInsertMedia(View moreView, View headerView, View view, CommentBaseHolder holder, int position, String entranceType, String blogsId, String sourceId);

    void onPictureAction(View view, CommentItem item, Activity token, TtImageInfo images, int drawableIndex, int height, int x, int y);

    /**
     * WowCommentRecycleView returns false from both long-click handlers on every path.
     */
    boolean onCommentLongClick(View view, CommentBaseHolder holder, int position);

    boolean onReplyLongClick(View view, CommentBaseHolder holder, int position);

    void onCommentMenuClick(View view, CommentBaseHolder holder, int position);

    void commentBtnClick(View view, CommentBaseHolder holder, int position);

    void commentItemClick(View view, CommentBaseHolder holder, int position);

    void commentLikeClick(View view, CommentBaseHolder holder, int position);

    void onNoCommentItemClick(View view, CommentBaseHolder holder, int position);

    void replyBtnClick(View view, CommentBaseHolder holder, int position);

    void replyItemClick(View view, CommentBaseHolder holder, int position, int isSubItem);

    void replyLikeClick(View view, CommentBaseHolder holder, int position);
}
