/*
 * Wraps an item view as a raw CommentBaseHolder, adding no fields and no binding.
 */
package com.iqiyi.wow;

import android.view.View;

import com.iqiyi.comment.viewholder.CommentBaseHolder;

public class SimpleCommentHolder extends CommentBaseHolder {
    public SimpleCommentHolder(View itemView) {
        super(itemView);
    }
}
