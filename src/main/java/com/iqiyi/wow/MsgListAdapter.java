package com.iqiyi.wow;

import android.content.Context;

import java.util.List;

/**
 * The like or comment message list: each row is told the list's message type and the time of the
 * last visit, so rows newer than it show as unread.
 */
public class MsgListAdapter extends MultiTypeAdapter {
    int msgType;
    long lastTime;

    public MsgListAdapter(Context context, List data, List delegates, int msgType) {
        super(context, data, delegates);
        this.msgType = msgType;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        if (holder instanceof MessageListViewHolder) {
            ((MessageListViewHolder) holder).type = msgType;
            ((MessageListViewHolder) holder).lastReadTime = lastTime;
        }
        super.bindHolder(holder, position);
    }
}
