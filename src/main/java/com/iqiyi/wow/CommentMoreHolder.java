/*
 * Comment-list row whose single text view shows the item's string and, when tapped, reports a menu
 * click through MoreClickListener.
 */
package com.iqiyi.wow;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.comment.viewholder.CommentBaseHolder;

public class CommentMoreHolder extends CommentBaseHolder<String> {
    TextView moreText;

    public CommentMoreHolder(View itemView) {
        super(itemView);
        moreText = (TextView) itemView.findViewById(com.iqiyi.comment.R.id.comment_comment_more);
        moreText.setOnClickListener(new MoreClickListener(this, itemView));
    }

    @Override
    public void bind(CommentItem<String> item) {
        // Empty or null data leaves the text the view already had.
        if (!TextUtils.isEmpty(item.data)){
            moreText.setText(item.data);
        }
    }
}
