package com.iqiyi.wow;

import android.content.Context;

import com.iqiyi.datasource.network.reqapi.MessageApi;
import com.iqiyi.passportsdkagent.client.PassportUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Loads a MessageListFragment's like or comment messages a page at a time. The answer comes back
 * as a MsgListEvent, matched by the fragment's task id. The time of the newest message seen is
 * kept per message type, so that messages newer than it show as unread on the next visit.
 */
public class MsgListPresenter {
    static final int PAGE_SIZE = 20;

    MessageListFragment fragment;
    int msgType;
    int taskId;
    int page = 1;

    public MsgListPresenter(MessageListFragment fragment, int msgType) {
        this.fragment = fragment;
        this.msgType = msgType;
        this.taskId = fragment.getRxTaskID();
        EventBusHelper.register(this);
    }

    public void fetchPage(int msgType) {
        this.msgType = msgType;
        NetworkApi.asyncServiceOf(MessageApi.class)
                .getRxMessageList(PassportUtil.getAuthcookie(), msgType, page, PAGE_SIZE)
                .subscribe(new BaseEventSubscriber(taskId));
    }

    /** Starts again from the first page, dropping the messages shown. */
    public void refresh(int msgType) {
        page = 1;
        if (fragment != null && fragment.messages != null) {
            fragment.messages.clear();
        }
        fetchPage(msgType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageList(MsgListEvent event) {
        if (event.taskId != taskId || fragment == null) {
            return;
        }
        if (!event.success || event.responseCode != 0 || event.data == null) {
            fragment.showNetworkError();
            return;
        }
        page++;
        fragment.onDataLoaded(event.data.list, new MessageListViewHolder.MessageListAdapter(fragment.getContext()));
    }

    public long getReceiveTime() {
        return fragment == null || fragment.getContext() == null ? 0
                : prefs(fragment.getContext()).getLong("receive_time_" + msgType, 0);
    }

    public void setReceiveTime(long time) {
        if (fragment != null && fragment.getContext() != null) {
            prefs(fragment.getContext()).edit().putLong("receive_time_" + msgType, time).apply();
        }
    }

    static android.content.SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("message_center", Context.MODE_PRIVATE);
    }

    public void unregister() {
        EventBusHelper.unregister(this);
        fragment = null;
    }
}
