/*
 * Shows a String comment item as a header title, looking up the TextView once in the constructor
 * so that each bind only sets the text.
 */
package com.iqiyi.wow;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.comment.viewholder.CommentBaseHolder;

public class HeaderTitleHolder extends CommentBaseHolder<String> {
    TextView headerTitle;

    public HeaderTitleHolder(View itemView) {
        super(itemView);
        headerTitle = (TextView)itemView.findViewById(R.id.header_title);

    }

    @Override
    public void bindData(CommentItem<String> dataItem) {
        // Empty or null data clears the text the view already shows.
        if (!TextUtils.isEmpty(dataItem.data)) {
            // The text is set on every bind, so a reused view never keeps an older title.
            headerTitle.setText(dataItem.data);
        } else {
            headerTitle.setText("");
        }
    }
}
