package com.iqiyi.wow;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iqiyi.message.R;

import datasource.IMMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.newslib.rx.SafeObserver;

import venus.msgcenter.MessageCenterHeaderItem;
import venus.msgcenter.MessageReadState;
import venus.push.MessageCenterBaseItem;

public class MessageCenterFragment extends BaseFragment {
    MessageCenterDataLoader presenter;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.progress_bar)
    ImageView progressBar;
    @BindView(R.id.blank_view_stub)
    ViewStub blankViewStub;

    // 列表适配器
    SimpleMultiTypeAdapter adapter;

    LinearLayoutManager layoutManager;

    // 列表数据
    List<MessageCenterBaseItem> items;

    String source;
    String channel;
    String extra;
    final String TAG = MessageCenterFragment.class.getSimpleName();
    String rpage = "message";
    ItemVisibilityTracker exposureTracker;

    // task to refresh visibility information
    Runnable refreshTask;

    public static MessageCenterFragment newInstance(Bundle arguments) {
        MessageCenterFragment fragment = new MessageCenterFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    private void updateHeaderItem(int id, long count, String msg) {
        MessageCenterHeaderItem headerItem = findHeaderItem(id);
        if (headerItem != null) {
            headerItem.unReadCount = count;
            headerItem.description = msg;
        }
    }

    // 根据类型查找列表中的一个头部条目
    MessageCenterHeaderItem findHeaderItem(int id) {
        if (items != null && items.size() > 0) {
            for (MessageCenterBaseItem item : items) {
                if (item instanceof MessageCenterHeaderItem) {
                    MessageCenterHeaderItem headerItem = (MessageCenterHeaderItem) item;
                    if (headerItem.type == id) {
                        return (MessageCenterHeaderItem)item;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public String getRpage() {
        return rpage;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            source = getArguments().getString("s2");
            channel = getArguments().getString("s3");
            extra = getArguments().getString("s4");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle data) {
        View view = layoutInflater.inflate(R.layout.fragment_message_center, viewGroup, false);
        ButterKnife.bind(this, view);
        return view;
    }

    // 初始化曝光数据收集类
    void initExposureTracker() {
        exposureTracker = new ItemVisibilityTracker();
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                exposureTracker.refreshVisibleItems();
                // 只要有新的item进入了屏幕，就马上需要去检查局部可见性
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });

        exposureTracker.attach(recyclerView, new ItemVisibilityTracker.VisibleItemListener() {
            @Override
            public void onItemVisible(int adapterIndex) {
                if (items != null && items.size() > adapterIndex) {
                    MessageCenterBaseItem item = items.get(adapterIndex);
                    if (item != null && !item.hasSendPingback) {
                        Map<String, String> bstat = new HashMap<>();
                        bstat.put("contid", "");
                        item.hasSendPingback = true; // 防止重复曝光
                    }
                }
            }
        });
    }

    // 设置数据
    public void showMessages(List<MessageCenterBaseItem> dataSources, List<ItemDelegate<MessageCenterBaseItem>> delegates) {
        if (this.getContext() == null) {
            return;
        }
        this.items = dataSources;
        this.adapter = new SimpleMultiTypeAdapter(this.getContext(), dataSources, delegates);
        recyclerView.setAdapter(this.adapter);
        hideProgressBar();
        scheduleExposureCheck();
    }

    // 隐藏进度条
    void hideProgressBar() {
        if (progressBar.getVisibility() != ImageView.GONE) {
            progressBar.setVisibility(ImageView.GONE);
        }
    }

    // 创建刷新可见对象的任务
    void scheduleExposureCheck() {
        if (refreshTask == null) {
            refreshTask = new Runnable() {
                @Override
                public void run() {
                    if (exposureTracker != null) {
                        exposureTracker.refreshVisibleItems();
                    }
                }
            };
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle data) {
        super.onViewCreated(view, data);

        presenter = new MessageCenterDataLoader(getContext(), this, getRxTaskID());
        EventBusHelper.register(this);
        layoutManager = new LinearLayoutManager(super.getContext());
        recyclerView.setLayoutManager(layoutManager);
        initExposureTracker();

        presenter.refresh();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        presenter.release();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MessageStore.getInstance().postReadState();
    }

    @Override
    public Map<String, String> onGetPingbackParams() {
        return PingbackParamsBuilder.create().put("rpage", rpage).build();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEntryEvent(final MessageReadEvent event) {
        if (event.data == null) return;
        final MessageReadState state = event.data;
        Observable.create(new ObservableOnSubscribe<MessageReadState>() {
            @Override
            public void subscribe(ObservableEmitter<MessageReadState> observableEmitter) throws Exception {
                try {
                    IMMessage sysMessage = MessageStore.getInstance().getLatestMessage("1066000085"); // 系统消息
                    IMMessage likeMessage = MessageStore.getInstance().getLatestMessage("1066000086"); // 赞
                    IMMessage commentMessage = MessageStore.getInstance().getLatestMessage("1066000087"); // 评论
                    IMMessage fansMessage = MessageStore.getInstance().getLatestMessage("1066000088"); // 粉丝

                    updateHeaderItem(10003, state.commentMsgCount, commentMessage == null ? "" : commentMessage.msg);
                    updateHeaderItem(10002, state.likeMsgCount, likeMessage == null ? "" : likeMessage.msg);
                    updateHeaderItem(10008, state.sysMsgCount, sysMessage == null ? "" : sysMessage.msg + sysMessage._getClickableText());
                    updateHeaderItem(10007, state.newFansCount, fansMessage == null ? "" : fansMessage.msg);

                    observableEmitter.onNext(state);
                } catch (Exception e) {
                    observableEmitter.onError(e);
                }
                observableEmitter.onComplete();
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SafeObserver() {
            @Override
            public void a(Throwable e) {
            }

            public void onReadState(MessageReadState readState) {
            }

            @Override
            public void a_(Object o) {
                onReadState((MessageReadState) o);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageNeedReload(SimpleEvent event) {
        if (presenter != null) {
            presenter.refresh();
        }
    }
}
