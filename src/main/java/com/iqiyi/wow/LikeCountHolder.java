/*
 * Shows an already formatted like count, such as one from LikeCountFormatter, next to a like icon,
 * with both views looked up once in the constructor.
 */
package com.iqiyi.wow;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.comment.viewholder.CommentBaseHolder;

public class LikeCountHolder extends CommentBaseHolder<String> {
    ImageView likeIcon;
    TextView likeCount;

    public LikeCountHolder(View itemView) {
        super(itemView);
        likeIcon = (ImageView)itemView.findViewById(R.id.like_img);
        likeCount = (TextView)itemView.findViewById(R.id.comment_dialog_like_num);
    }

    @Override
    public void bindData(CommentItem<String> dataItem) {
        // Empty or null data leaves the text as it was, so the view keeps whatever count it showed
        // before.
        if (!TextUtils.isEmpty(dataItem.data)) {
            likeCount.setText(dataItem.data);
        }
    }
}
