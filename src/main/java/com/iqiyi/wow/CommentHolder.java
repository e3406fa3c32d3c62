/*
 * Header row for comment notifications. A click opens the comment message page, and binding shows
 * the header item's description as a bolded, colored name followed by a fixed suffix, or a default
 * string when the description is empty.
 */
package com.iqiyi.wow;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.iqiyi.message.R;

import venus.push.MessageCenterBaseItem;

public class CommentHolder extends MessageCenterHeaderViewHolder {
    public CommentHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onHeaderClick(View v) {
        super.onHeaderClick(v);

        PageRouter.commentMsgPage().navigation();
    }

    @Override
    public void bind(MessageCenterBaseItem item, int position) {
        super.bind(item, position);

        setDescription(headerItem.description);
    }

    /**
     * truncate is inherited. The spans cover only the truncated name, so with the name "abc"
     * characters 0 to 3 get the color and bold style while the suffix keeps the view's default
     * style.
     */
    void setDescription(String text) {
        if (TextUtils.isEmpty(text)) {
            desc.setText(R.string.message_center_default_desc);
            return;
        }

        String name = truncate(text);
        text = new StringBuilder(name).append(" 评论了你").toString();
        SpannableString strBuilder = new SpannableString(text);
        ForegroundColorSpan contentSpan = new ForegroundColorSpan(desc.getContext().getResources().getColor(R.color.color2222));
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);

        strBuilder.setSpan(contentSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        strBuilder.setSpan(styleSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        desc.setText(strBuilder);
    }

}
