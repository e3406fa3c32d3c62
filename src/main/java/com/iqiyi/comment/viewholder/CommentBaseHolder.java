package com.iqiyi.comment.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iqiyi.wow.CommentActionListener;
import com.iqiyi.wow.CommentItem;

/**
 * A row of a comment list. bind keeps the row's item and hands it to bindData, which a row type
 * overrides to show it; clicks go to the list's action listener.
 */
public class CommentBaseHolder<T> extends RecyclerView.ViewHolder {
    /** The header offset of the list the row sits in. */
    public int mCommentPosition;
    protected CommentItem<T> item;
    public CommentActionListener mListener;
    /** Set by a click on the text's fold span, so the row's own click that follows is skipped once. */
    public boolean isWarchMore;

    public CommentBaseHolder(View itemView) {
        super(itemView);
    }

    public void resetWarchMore() {
        isWarchMore = false;
    }

    public void setCommentAboutListener(CommentActionListener listener) {
        mListener = listener;
    }

    public void bind(CommentItem<T> item) {
        this.item = item;
        bindData(item);
    }

    public void bindData(CommentItem<T> item) {
    }
}
