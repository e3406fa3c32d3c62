/*
 * Comment-list row for the empty-comment prompt. The whole row forwards taps through
 * NoCommentClickListener, and binding adds nothing beyond the base holder.
 */
package com.iqiyi.wow;

import android.view.View;
import android.widget.TextView;

import com.iqiyi.comment.viewholder.CommentBaseHolder;

/**
 * description：无评论文案提示的viewholder
 ******************************************************************************/
public class NoCommentHolder extends CommentBaseHolder {
    TextView contentText;

    public NoCommentHolder(View itemView) {
        super(itemView);
        contentText = (TextView) itemView.findViewById(com.iqiyi.comment.R.id.no_comment_content);
        itemView.setOnClickListener(new NoCommentClickListener(this));
    }

    @Override
    public void bind(CommentItem item) {
        super.bind(item);
    }
}
