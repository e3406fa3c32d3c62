/*
 * Header row for like notifications. A click opens the like message page, and binding refreshes
 * the unread count from the item and builds a description that highlights a truncated name inside
 * fixed text.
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

public class LikeHolder extends MessageCenterHeaderViewHolder {
    public LikeHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onHeaderClick(View v) {
        super.onHeaderClick(v);

        PageRouter.likeMsgPage().navigation();
    }

    @Override
    public void bind(MessageCenterBaseItem item, int position) {
        super.bind(item, position);

        showUnreadCount(item.unReadCount, countText);
        setDescription(headerItem.description);
    }

    void setDescription(String text) {
        if (TextUtils.isEmpty(text)) {
            desc.setText(R.string.message_center_default_desc);
            return;
        }

        String name = truncate(text);
        text = new StringBuilder("收获了 ").append(name).append(" 等人的喜欢").toString();

        SpannableString strBuilder = new SpannableString(text);
        ForegroundColorSpan contentSpan = new ForegroundColorSpan(desc.getContext().getResources().getColor(R.color.color2222));
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        // Both spans start after the 4-character prefix "收获了 " and run for the length of the name.
        // So the name "abc" is styled at positions 4 to 7, and the trailing suffix stays plain.
        strBuilder.setSpan(contentSpan, "收获了 ".length(), name.length() + "收获了 ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        strBuilder.setSpan(styleSpan, "收获了 ".length(), name.length() + "收获了 ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        desc.setText(strBuilder);
    }


}
