/*
 * Comment row for String items that adds nothing to CommentBaseHolder, so binding and clicks are
 * left to the base class.
 */
package com.iqiyi.wow;

import android.view.View;

import com.iqiyi.comment.viewholder.CommentBaseHolder;

public class WowTextCommentHolder extends CommentBaseHolder<String> {

    public WowTextCommentHolder(View itemView) {
        super(itemView);
    }
}
