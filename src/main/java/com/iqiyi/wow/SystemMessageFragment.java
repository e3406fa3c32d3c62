/*
 * Shows the system-message list read from the local MessageStore for one fixed ID, and reloads it
 * whenever a SimpleEvent arrives on the EventBus. onViewCreated sets up the RecyclerView, loads
 * messages, marks that ID all read and registers for events; onDestroyView unregisters.
 * loadMessages shows the network error when offline. Otherwise it converts stored messages for
 * showMessages, which builds a new MessageCenterAdapter with one SysMessageAdapter delegate, or
 * shows the empty state. Error retry loads again.
 */
package com.iqiyi.wow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iqiyi.libraries.utils.CollectionUtils;
import com.iqiyi.libraries.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.android.widgets.TextToast;

/**
 * 系统消息
 */

public class SystemMessageFragment extends BaseFragment {
    @BindView(2131493441)
    RecyclerView recyclerView;
    MessageCenterAdapter adapter;
    /**
     * Starts empty and is replaced as a whole by showMessages, never appended to.
     */
    List<MessageEntity> messages = new ArrayList<>();
    ItemVisibilityTracker impressionTracker;

    @Override
    public String getRpage() {
        return "systerm_mes";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(com.iqiyi.message.R.layout.fragment_nadou_sys_message, container, false);
        // Binds recyclerView from the inflated view; onViewCreated depends on this having run.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        impressionTracker = new ItemVisibilityTracker();
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Visible items are rechecked each time a row attaches; detaching is ignored.
                impressionTracker.refreshVisibleItems();
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });
        // Loading comes before markAllRead, so the query reads the store before the read mark is
        // applied.
        loadMessages();
        MessageStore.getInstance().markAllRead("1066000085");
        // Registered last and paired with the unregister in onDestroyView, so events stop once the
        // view is gone.
        EventBusHelper.register(this);
    }


    /**
     * Any SimpleEvent triggers a full reload whatever it carries; MAIN mode delivers on the main
     * thread so views can be updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(SimpleEvent event){
        loadMessages();
    }

    void loadMessages(){
        // When offline, code 1 is shown and the store is not queried; the toast appears only while
        // a context exists.
        if(!NetworkUtils.isConnected()){
            showError(1);
            if(getContext()!=null){
                TextToast.showShortToast(getContext(), "网络开小差了，点击屏幕重试");
            }
            return;
        }
        List<MessageEntity> entities= MessageFormatUtils.convertToMessages(
                MessageStore.getInstance().queryMessages("1066000085", 1), 0);
        showMessages(entities);
    }

    void showMessages(List<MessageEntity> messages){
        // A null or empty result shows code 3 before the context is checked.
        if(CollectionUtils.isNullOrEmpty(messages))
        {
            showError(3);
            return;
        }
        // Without a context, for example once detached, nothing is shown or stored.
        if(getContext() == null ) {
            return;
        }
        this.messages = messages;
        final SysMessageHolder.SysMessageAdapter sysMsgAdapter =
                new SysMessageHolder.SysMessageAdapter(getContext());
        List<SysMessageHolder.SysMessageAdapter> adapters = new ArrayList<>();
        adapters.add(sysMsgAdapter);
        // Each call builds a new adapter instead of updating the old one, so the list is fully
        // redrawn.
        adapter = new MessageCenterAdapter(getContext(), messages, adapters);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onErrorRetry() {
        super.onErrorRetry();
        loadMessages();
    }

    @Override
    public void showError(int errorCode) {
        super.showError(errorCode);
        // The white background and the image are set for every code; only codes 3 and 1 change the
        // tip text here.
        getErrorOverlay().rootView.setBackgroundResource(com.iqiyi.message.R.color.white);
        getErrorOverlay().directView.setImageResource(com.iqiyi.core.component.R.drawable.ic_message_nonetwork);
        getErrorOverlay().directView.setVisibility(View.VISIBLE);
        if(errorCode == 3) {
            getErrorOverlay().tipsView.setText("暂无未读系统消息");
            getErrorOverlay().tipsView.setTextColor(getResources().getColor(com.iqiyi.message.R.color.colora0a0a0));
        }
        else if(errorCode == 1) {
            getErrorOverlay().tipsView.setText("网络开小差了，点击屏幕重试");
        }
    }


}
