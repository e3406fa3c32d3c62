/*
 * Base fragment for one paged message list. onCreateView binds the views; onViewCreated then runs
 * initViews, which creates a MsgListPresenter for msgType, wires up the RecyclerView and
 * SpringView, and calls showInitialState. The presenter reports back through onDataLoaded, which
 * appends a page and creates the adapter once, or through showNetworkError or showBlankView.
 * SpringView callbacks drive onLoadMore and onRefresh; pull-to-refresh is turned off. Subclasses
 * supply msgType, rpage, the blank layout and the empty-state text and image.
 */
package com.iqiyi.wow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iqiyi.libraries.utils.NetworkUtils;
import com.iqiyi.message.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.teldetix.android.widgets.springview.ISpringView;
import org.teldetix.android.widgets.springview.LoadingFooter;
import org.teldetix.android.widgets.springview.SpringView;

import venus.msgcenter.MsgListItemEntity;

abstract public class MessageListFragment extends BaseFragment implements ISpringView.OnFreshListener {
    /**
     * These fields are filled by ButterKnife in onCreateView and stay null before that, so
     * initViews must only run from onViewCreated.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.blank_view_stub)
    ViewStub blankViewStub;
    @BindView(R.id.spring_view)
    SpringView springView;
    /**
     * Inflated from blankViewStub the first time it is needed and reused after that, because a
     * ViewStub can only be inflated once.
     */
    View blankView;

    MsgListPresenter pageLoader;
    MsgListAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * Holds every page loaded so far; it is null until the first onDataLoaded call.
     */
    List<MsgListItemEntity> messages;
    /**
     * These three are read from the argument keys s2, s3 and s4 in onCreate, and stay null when
     * there are no arguments.
     */
    String source;
    String channel;
    String extra;
    Runnable pendingTask;

    /**
     * Subclasses set this before initViews. It is passed to the presenter constructor and to
     * fetchPage and refresh.
     */
    public int msgType = 0;
    String rpage = "";

    /**
     * Order matters: pageLoader is created first, and showInitialState() is called last, because
     * subclass overrides of it call pageLoader.fetchPage.
     */
    void initViews() {
        pageLoader = new MsgListPresenter(this, msgType);
        layoutManager = new LinearLayoutManager(super.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new ScrollStateListener());

        springView.setType(2);
        springView.setFooter(new LoadingFooter());
        springView.setListener(this);
        springView.setCanPullRefresh(false); // disable pull-to-refresh

        showInitialState();
    }

    /**
     * 设置空白消息的提示状态，一般根据如下方式进行参数设置：
     * textContainer.setText(getString(R.string.xxxx));
     * imageContainer.setImageResource(R.drawable.xxxxx);
     * @param blankTextContainer 空白文字状态框
     * @param imageContainer 空白提示图标容器
     */
    public void configureBlankView(TextView blankTextContainer, ImageView imageContainer) {

    }

    /**
     * 数据加载完毕，请求刷新数据源
     * @param entities 数据列表
     * @param delegate 消息列表代理
     */
    public void onDataLoaded(List<MsgListItemEntity> entities, ItemDelegate<MsgListItemEntity> delegate) {
        hideLoading();
        List<ItemDelegate<MsgListItemEntity>> delegates = new ArrayList<>();
        delegates.add(delegate);
        if (messages == null) {
            messages = new ArrayList<>();
        }
        // A null or empty page ends paging. For example, a first page of 20 items is appended; if
        // the next page returns 0, load-more is switched off while the 20 items stay visible.
        if (entities != null && entities.size() > 0) {
            messages.addAll(entities);
        } else {
            disableLoadMore();
        }
        // The blank view appears only when no page has produced any items, not when a later page
        // comes back empty.
        if (messages.size() == 0) {
            // 显示空白状态提示
            showBlankView();
        }
        // The delegates list built above is only used here, on the first successful load.
        if (adapter == null) {
            adapter = new MsgListAdapter(super.getContext(), messages, delegates, msgType);
            recyclerView.setAdapter(adapter);
        }
        // The adapter gets the receive time from before this load, because setReceiveTime below
        // runs afterwards.
        adapter.setLastTime(pageLoader.getReceiveTime());
        if (messages.size() > 0) {
            // 载入数据之后，将最新时间记录下来
            MsgListItemEntity item = messages.get(0);
            // The item at index 0 supplies the stored time.
            pageLoader.setReceiveTime(item.updateTime);
        }
        springView.onFinishFreshAndLoad();
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示初始状态
     */
    public void showInitialState() {
        // onRefresh shows the same state 0 before it requests data again.
        showError(0);
    }

    /**
     * 获取空白消息区域的layout id，不为0时会使用此layout id加载布局显示空白状态
     * @return 空白消息区域的layout id
     */
    abstract protected int getBlankLayoutId();

    /**
     * 显示空白状态消息，会使用getBlankLayoutId()对应的布局资源
     */
    public void showBlankView() {
        hideLoading();
        disableRefresh();

        if (blankView == null) {
            // An id of 0 keeps the layout already set on the stub.
            if (getBlankLayoutId() != 0) {
                blankViewStub.setLayoutResource(getBlankLayoutId());
            }
            blankView = blankViewStub.inflate();
        } else {
            blankView.setVisibility(View.VISIBLE);
        }
        TextView blankText = blankView.findViewById(R.id.blank_text_view);
        ImageView blankImage = blankView.findViewById(R.id.blank_image_view);
        // A default text is set first, so subclasses that only change the image still show a
        // message.
        blankText.setText(getContext().getString(R.string.empty_nothing));
        configureBlankView(blankText, blankImage);
    }

    /**
     * 显示网络错误信息
     */
    public void showNetworkError() {
        hideLoading();
        disableRefresh();
        // The error state is shown only when nothing is listed. With items on screen, loading just
        // stops and refresh is disabled.
        if (this.messages == null || this.messages.size() == 0) {
            boolean connected = NetworkUtils.isConnected();
            // State 2 is used when a connection exists and state 1 when there is none.
            showError(connected ? 2 : 1);
        }
    }

    /**
     * 禁用加载更多的功能
     */
    public void disableLoadMore() {
        springView.onFinishFreshAndLoad();
        // onRefresh turns this back on.
        springView.setCanLoadmore(false);
    }

    public void hideLoading() {
        hideError();
        springView.onFinishFreshAndLoad();
    }

    public void disableRefresh() {
        springView.onFinishFreshAndLoad();
        // This disables the whole SpringView; it is reached from showBlankView and
        // showNetworkError.
        springView.setEnable(false);
    }

    void reportVisibleItems() {
        if (recyclerView != null && layoutManager != null) {
            int topItem = layoutManager.findFirstCompletelyVisibleItemPosition();
            int bottomItem = layoutManager.findLastCompletelyVisibleItemPosition();
        }
    }

    /**
     * Calls reportVisibleItems each time scrolling comes to rest.
     */
    public class ScrollStateListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                reportVisibleItems();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            this.source = data.getString("s2");
            this.channel = data.getString("s3");
            this.extra = data.getString("s4");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle data) {
        // attachToRoot is false because the fragment framework adds the returned view to its
        // container.
        View view = layoutInflater.inflate(R.layout.fragment_message_center_list, viewGroup, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.pageLoader != null) {
            // pageLoader is only created in initViews, so it can be null if the view never got
            // that far.
            this.pageLoader.unregister();
        }
        Runnable pendingTask = this.pendingTask;
    }

    @Override
    public void onErrorRetry() {
        // Retrying from the error view takes the same path as a refresh.
        super.onErrorRetry();
        this.onRefresh();
    }

    @Override
    public Map<String, String> onGetPingbackParams() {
        // rpage is the only pingback parameter sent.
        return PingbackParamsBuilder.create().put("rpage",this.rpage).build();
    }

    @Override
    public void onLoadMore() {
        if (this.pageLoader != null) {
            // Requests the next page for this msgType; the result arrives in onDataLoaded and is
            // appended.
            this.pageLoader.fetchPage(this.msgType);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.pageLoader != null) {
            // The first item's updateTime is stored only when the list holds at least two items.
            if (this.messages != null && messages.size() > 1) {
                MsgListItemEntity topItem = this.messages.get(0);
                this.pageLoader.setReceiveTime(topItem.updateTime);
            }
        }
    }

    @Override
    public void onRefresh(){
        // This re-enables load-more in case an empty page had turned it off earlier.
        if (!springView.isCanLoadmore()) {
            springView.setCanLoadmore(true);
        }
        if (this.pageLoader != null) {
            // The presenter's answer comes back through onDataLoaded or showNetworkError.
            showError(0);
            this.pageLoader.refresh(this.msgType);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once data has loaded, every row is rebound when the fragment comes back into view.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle data) {
        super.onViewCreated(view, data);
        // This runs here because the ButterKnife-bound views exist only after onCreateView.
        initViews();
    }
}
