/*
 * Shows a message-center header row with a title, an icon and an unread-count badge, and handles
 * clicks on it. bind fills the views only when the bound data is a MessageCenterHeaderItem. It
 * hides the badge first and lets showUnreadCount show it only for a nonzero count. A click clears
 * the badge, writes 0 back to the item so a later rebind stays cleared, and sends a click
 * pingback.
 */
package com.iqiyi.wow;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnSingleClick;

import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;

import venus.msgcenter.MessageCenterHeaderItem;
import venus.push.MessageCenterBaseItem;

/**
 * 消息中心头部条目 vh
 */

public class MessageCenterHeaderViewHolder extends MessageCenterEntryViewHolder {
    @BindView(2131493006)
    TextView title;
    @BindView(2131493005)
    ImageView icon;
    @BindView(2131493739)
    ImageView unreadTips;
    @BindView(2131493007)
    TextView countText;
    @BindView(2131493546)
    View splitLine;
    @BindView(2131493004)
    TextView desc;
    MessageCenterHeaderItem headerItem;

    final int maxTitleLength = 15;
    final int blockId = 626689;

    public MessageCenterHeaderViewHolder(View view){
        super(view);
    }


    @Override
    public void bind(MessageCenterBaseItem data, int position) {
        super.bind(data, position);
        // The check reads this.data, which super.bind has just set; other item types leave the
        // views as they were last bound.
        if (this.data instanceof MessageCenterHeaderItem){
            headerItem = (MessageCenterHeaderItem)this.data;
            title.setText(data.title);
            icon.setImageResource(data.icon);
            splitLine.setVisibility(View.VISIBLE);
            // Both indicators start hidden, and only countText can be made visible again, by the
            // call below.
            countText.setVisibility(View.GONE);
            unreadTips.setVisibility(View.GONE);
            showUnreadCount(data.unReadCount, countText);
        }
    }

    String truncate(String text){
        // For example, a 20-character title becomes its first 15 characters plus "...", 18 in all;
        // text of 15 characters or fewer is returned unchanged.
        return text.length() > maxTitleLength ? text.substring(0, maxTitleLength) + "..." : text;
    }

    void showUnreadCount(long unReadCount, TextView countText){
        if (countText == null){
            return;
        }
        // Counts above 99 show "99+", so 150 shows "99+" and 42 shows "42"; a count of 0 hides the
        // badge.
        countText.setText( String.valueOf( unReadCount > 99 ? "99+" : unReadCount) );
        countText.setVisibility(unReadCount == 0 ? View.GONE : View.VISIBLE);
    }

    @OnSingleClick(2131493231)
    public void onHeaderClick(View v){
        if (data == null || ! (data instanceof MessageCenterHeaderItem) ){
            return;
        }
        // 点击后直接将未读数置成0
        showUnreadCount(0l, this.countText);
        // Zeroing the model, not just the view, keeps the badge hidden when the row is rebound.
        data.unReadCount = 0;
        // Block and rseat come from the header item itself, so each header reports its own
        // pingback names.
        new ClickPbParam(itemView)
                .setBlock(((MessageCenterHeaderItem) data).pingbackBlock)
                .setRseat(((MessageCenterHeaderItem) data).pingbackRseat)
                .send();
    }


}
