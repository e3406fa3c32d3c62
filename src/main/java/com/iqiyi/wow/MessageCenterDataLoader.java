/*
 * Puts a fixed list of four message-center entries on the fragment each time refresh runs, then
 * asks the message store for the read state. The loader holds the fragment from construction until
 * release, and after release refresh does nothing.
 */
package com.iqiyi.wow;

import android.content.Context;

import com.iqiyi.message.R;

import java.util.ArrayList;
import java.util.List;

import venus.msgcenter.MessageCenterHeaderItem;
import venus.push.MessageCenterBaseItem;

/**
 * Builds the message center's entries (likes, comments, fans, system messages), shows them on the
 * fragment, then asks the message store for the unread counts, which come back to the fragment as
 * a MessageReadEvent.
 */
public class MessageCenterDataLoader {
    Context context;
    MessageCenterFragment fragment;
    int taskId;

    public MessageCenterDataLoader(Context context, MessageCenterFragment fragment, int taskId) {
        this.context = context;
        this.fragment = fragment;
        this.taskId = taskId;
    }

    /**
     * Builds a new list on each call, so repeated refreshes replace the entries rather than add to
     * them. Their order is always likes, comments, fans, system messages.
     */
    public void refresh() {
        // After release, fragment is null, so nothing is built and no read state is requested.
        if (fragment == null) {
            return;
        }
        List<MessageCenterBaseItem> items = new ArrayList<>();
        items.add(entry(10002, "喜欢", R.drawable.ic_message_nolike, "like_news", "like"));
        items.add(entry(10003, "评论", R.drawable.ic_message_nocomment, "comment_news", "comment"));
        items.add(entry(10007, "粉丝", R.drawable.ic_message_nofans, "fans_news", "fans"));
        items.add(entry(10008, "系统消息", R.drawable.ic_msg_system, "systerm_news", "systerm"));
        List<ItemDelegate<MessageCenterBaseItem>> delegates = new ArrayList<>();
        // This one delegate is given for all four entries.
        delegates.add(new MessageCenterEntryViewHolder.MessageCenterEntryAdapter(context, 1));
        fragment.showMessages(items, delegates);
        // Runs after showMessages, so the entries are on screen before their read state is
        // requested.
        MessageStore.getInstance().postReadState();
    }

    /**
     * Copies its arguments into a new header item; block and rseat go into the item's pingback
     * fields.
     */
    static MessageCenterHeaderItem entry(int type, String title, int icon, String block, String rseat) {
        MessageCenterHeaderItem item = new MessageCenterHeaderItem();
        item.type = type;
        item.title = title;
        item.icon = icon;
        item.pingbackBlock = block;
        item.pingbackRseat = rseat;
        return item;
    }

    public void release() {
        fragment = null;
    }
}
