/*
 * Wires a CommentViewHolder to views found under a source view. The constructor looks up each view
 * by id and stores it in the holder. Later, unbind writes nulls back into the holder, so the
 * constructor must run before unbind.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binds the comment holder's five views. The quoted field names appear only in the error thrown
 * when a view is missing. unbind may run once; a second call throws IllegalStateException.
 */
public class CommentViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as cleared.
   */
  private CommentViewHolder comment;

  @UiThread
  public CommentViewHolder_ViewBinding(CommentViewHolder comment, View source) {
    this.comment = comment;
    comment.hotCommentIcon = Utils.findRequiredViewAsType(source, R.id.tv_hot_comment_icon, "field 'mHotCommentIcon'", TextView.class);
    // The avatar id must resolve to a RankingAvatarView, or the lookup throws.
    comment.commentUserIcon = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'mCommentUserIcon'", RankingAvatarView.class);
    comment.likeNumView = Utils.findRequiredViewAsType(source, R.id.tv_comment_like_num, "field 'mCommentLikeNum'", TextView.class);
    comment.contentView = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'mCommentContent'", TextView.class);
    comment.imageView = Utils.findRequiredViewAsType(source, R.id.simpleDV_comment_image, "field 'mCommentImage'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentViewHolder comment = this.comment;
    if (comment == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first; the field writes below go through the local copy.
    this.comment = null;
    comment.hotCommentIcon = null;
    comment.commentUserIcon = null;
    comment.likeNumView = null;
    comment.contentView = null;
    comment.imageView = null;
  }
}
