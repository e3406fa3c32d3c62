/*
 * Shows a feed list in a RecyclerView inside a SpringView that supports pull-to-refresh and
 * load-more, leaving the actual loading to subclasses. onCreate sets up the RefreshScheduler and
 * the data, then turns on the refresh timer and pingbacks. onCreateView binds the views, and
 * initViews then wires the header, footer, layout manager, banner helper and adapter, in that
 * order. Refresh and load-more requests share one delayed MSG_REFRESH message on the handler,
 * which blocks any further request for 15 seconds. onPageStop and onDestroyView remove that
 * message and any scheduled refresh.
 */
package com.iqiyi.wow;

import com.iqiyi.libraries.utils.CollectionUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.teldetix.android.widgets.CustomLinearLayoutManager;
import org.teldetix.android.widgets.springview.BaseFooter;
import org.teldetix.android.widgets.springview.BaseHeader;
import org.teldetix.android.widgets.springview.ISpringView;
import org.teldetix.android.widgets.springview.LoadingFooter;
import org.teldetix.android.widgets.springview.LoadingHeader;
import org.teldetix.android.widgets.springview.RefreshBannerHelperV2;
import org.teldetix.android.widgets.springview.SpringView;

import venus.FeedsInfo;

/**
 * Subclasses must assign adapter in createAdapter, because setupAdapter uses it right after that
 * call, and must supply doRefresh and doLoadMore.
 */
public abstract class BaseListFragment<ADAPTER extends FeedsAdapter> extends LazyLoadFragment implements RefreshScheduler.RefreshCallback {

    /**
     * Set in onCreate before the scheduler and layout manager are built, both of which use it as
     * their context.
     */
    protected FragmentActivity activity;
    public RefreshScheduler refreshHelper;
    @BindView(R.id.content)
    protected ViewGroup content;
    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;
    @BindView(R.id.spring_view)
    protected SpringView springView;
    @BindView(R.id.ll_refresh_layout)
    protected LinearLayout loadingLayout;
    @BindView(R.id.tv_refresh)
    protected TextView refreshText;


    protected RecyclerView.LayoutManager layoutManager;
    protected ADAPTER adapter;
    protected BaseHeader header;
    protected RefreshBannerHelperV2 bannerHelper;
    /**
     * The list handed to the adapter; handler message 4 shows the error view only while this list
     * is null or empty.
     */
    protected List<FeedsInfo> feeds = new ArrayList<FeedsInfo>();
    protected RecyclerView.ItemDecoration itemDecoration;
    protected Toast toast;

    @BindView(R.id.nk_err_viewsub)
    ViewStub errorStub;

    protected boolean loading = false;
    /**
     * Gates the pingbacks sent from the scroll listener; onCreate turns it on.
     */
    protected boolean pingbackEnabled = false;
    /**
     * When true, setupList adds a SplitterItemDecoration; a subclass must clear it before
     * setupAdapter runs to skip the divider.
     */
    protected boolean decorationEnabled = true;
    /**
     * Created lazily and cached, so that setupList removes and re-adds the same instance rather
     * than stacking listeners.
     */
    RecyclerView.OnScrollListener scrollListener;
    protected abstract void createAdapter();
    protected abstract void onInitData(Bundle savedInstanceState);


    /**
     * Runs after ButterKnife binding. The header must exist before bannerHelper is built, and
     * setupAdapter runs last because it needs the layout manager.
     */
    public void initViews(View view) {
        header = createHeader();
        springView.setHeader(header);
        springView.setFooter(createFooter());
        springView.setType(2);
        springView.setListener(new ISpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh and load-more both go through the shared 15-second gate, so a
                // pull made while the gate is active does nothing.
                requestRefresh(true);
            }

            @Override
            public void onLoadMore() {
                requestLoadMore(true);
            }
        });

        initLayoutManager();

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        bannerHelper = new RefreshBannerHelperV2(header, loadingLayout, refreshText,
                springView, recyclerView);
        setupAdapter();
    }

    protected void initRefreshHelper(Bundle savedInstanceState){
        refreshHelper = new RefreshScheduler(activity,this);
    }

    /**
     * Returns false without loading if a request was accepted within the last REFRESH_TIMEOUT or
     * the network is down; otherwise it arms the gate and calls doRefresh. The gate clears only
     * when the delay expires or the handler's messages are removed.
     */
    public final boolean requestRefresh(boolean force) {
        if (handler.hasMessages(MSG_REFRESH)) {
            return false;
        }

        if (!refreshHelper.isNetworkConnected()) {
            return false;
        }

        // Blocks further requests for the timeout period.
        handler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_TIMEOUT);
        doRefresh();
        return true;
    }

    public abstract void doRefresh();

    protected static final int MSG_REFRESH = 2;
    /**
     * 15 * 1000 ms, so the gate lasts 15 seconds.
     */
    protected static final long REFRESH_TIMEOUT = 15 * 1000;
    /**
     * MSG_REFRESH carries no work and only marks the gate as active. Message 4 shows error 1 when
     * no feeds are loaded and the activity is not finishing.
     */
    protected Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH:
                    // The refresh timeout only blocks further requests.
                    break;
                case 4:
                    if (CollectionUtils.isNullOrEmpty(feeds)&&!ActivityUtils.isFinishing(activity)) {
                        showError(1);
                    }
                    break;
            }
        }
    };

    /**
     * Uses the same gate as requestRefresh, so a refresh and a load-more can never start within 15
     * seconds of each other.
     */
    public final boolean requestLoadMore(boolean remote) {
        if (handler.hasMessages(MSG_REFRESH)) {
            return false;
        }

        if (!refreshHelper.isNetworkConnected()) {
            return false;
        }

        // Blocks further requests for the timeout period.
        handler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_TIMEOUT);
        doLoadMore();
        return true;
    }

    public abstract void doLoadMore();

    public void setPingbackEnabled(boolean enabled) {
        this.pingbackEnabled = enabled;
    }



    public int getLayoutId() {
        return R.layout.fragment_list;
    }

    /**
     * Requires refreshHelper, so it can only be called after initRefreshHelper.
     */
    public void setRefreshTimerEnabled(boolean enabled) {
        refreshHelper.setEnabled(enabled);
    }

    /**
     * Uses a linear layout manager with scroll speed factor 1.33, and applies a 1.2 scale only
     * when the bound view is a ScalableRecyclerView.
     */
    protected void initLayoutManager() {
        layoutManager = new CustomLinearLayoutManager(activity);
        ((CustomLinearLayoutManager) layoutManager).setScrollSpeedFactor(1.33f);
        recyclerView.setLayoutManager(layoutManager);
        if(recyclerView instanceof ScalableRecyclerView) {
            ((ScalableRecyclerView) recyclerView).setScale(1.2f);
        }
    }

    /**
     * Called by RefreshScheduler when a scheduled refresh fires; it jumps to the first item before
     * starting the SpringView refresh.
     */
    @Override
    public void triggerRefresh(boolean switchTab) {
        recyclerView.scrollToPosition(0);
        springView.callFresh();
    }

    protected BaseHeader createHeader() {
        return new LoadingHeader();
    }

    /**
     * The unforced schedule only fires if the last refresh is more than 30 minutes old. Nothing
     * happens before an adapter exists.
     */
    @Override
    public void onPageRestart(boolean doubleClickTabhost) {
        super.onPageRestart(doubleClickTabhost);
        if (adapter != null) {
            refreshHelper.scheduleRefresh(false, 0);
            adapter.sendVisiblePingbacks(this, onGetPingbackParams());
        }
    }

    BaseFooter createFooter() {
        return new LoadingFooter();
    }

    /**
     * Reuses an existing adapter and creates one only when none exists. Clearing the spring state
     * first means a half-finished refresh or load-more animation does not stay visible after a
     * rebind.
     */
    public void setupAdapter() {
        if (adapter == null) {
            createAdapter();
        }

        if (springView != null) {
            springView.onFinishFreshAndLoad();
        }

        adapter.setFeeds(feeds);
        adapter.setViewMode(getRxTaskID());
        adapter.setRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        setupList();
        recyclerView.scrollToPosition(0);
    }


    /**
     * Removing the listener before adding it stops repeated calls from registering it twice.
     */
    protected void setupList() {
        if (decorationEnabled) {
            addDivider();
        }
        recyclerView.removeOnScrollListener(getScrollListener());
        recyclerView.addOnScrollListener(getScrollListener());

    }

    protected void addDivider() {
        itemDecoration = new SplitterItemDecoration();
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public SpringView getSpringView() {
        return springView;
    }

    @Override
    public boolean isUserVisible() {
        return getUserVisibleHint();
    }

    /**
     * Toggles FrescoCacheManager with the scroll state, and once scrolling settles it sends
     * pingbacks and may start a load-more.
     */
    protected RecyclerView.OnScrollListener getScrollListener(){
        if(scrollListener == null) {
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // With no adapter it still calls onStop, then ends, because nothing below can
                    // work without an adapter.
                    if (adapter == null) {
                        FrescoCacheManager.onStop();
                        return;
                    }
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        FrescoCacheManager.onStop();
                    }else {
                        FrescoCacheManager.onStart();
                    }

                    if (!pingbackEnabled) {
                        return;
                    }

                    // Pingbacks and auto load-more happen only when the list becomes idle, not on
                    // every scroll state change.
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                        return;
                    }
                    adapter.sendVisiblePingbacks(BaseListFragment.this, onGetPingbackParams());

                    // Starts a silent load-more when the last item is visible. The hasMessages
                    // check skips the call while the 15-second gate is active.
                    if (springView != null && !springView.isBottom()){
                        if (RecyclerViewUtils.isLastItemVisible(BaseListFragment.this.recyclerView)){
                            if (handler.hasMessages(MSG_REFRESH)) {
                                return;
                            }
                            requestLoadMore(false);
                        }

                    }
                }
            };
        }

        return scrollListener;
    }

    /**
     * Order matters: activity must be set before initRefreshHelper, and refreshHelper must exist
     * before setRefreshTimerEnabled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = super.getActivity();

        initRefreshHelper(savedInstanceState);
        onInitData(savedInstanceState);

        setRefreshTimerEnabled(true);
        setPingbackEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(getLayoutId(), container, false);

        // Binding must come before initViews, which uses the bound springView, recyclerView and
        // loading views.
        ButterKnife.bind(this, view);
        initViews(view);
        return view;
    }



    /**
     * Nulls springView and recyclerView, so any code that runs later must check for null, as the
     * scroll listener does for springView.
     */
    @Override
    public void onDestroyView() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            refreshHelper.cancelPending();
        }

        if (springView != null) {
            springView.setListener(null);
            springView = null;
        }

        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView.clearOnChildAttachStateChangeListeners();
            recyclerView = null;
        }

        if (bannerHelper != null) {
            bannerHelper.reset();
        }

        if (toast != null) {
            toast.cancel();
            toast = null;
        }

        super.onDestroyView();
    }

    /**
     * Retrying goes through the gate, so a retry within 15 seconds of the last accepted request is
     * ignored.
     */
    @Override
    public void onErrorRetry() {
        super.onErrorRetry();
        requestRefresh(true);
    }

    @Override
    public Map<String, String> onGetPingbackParams() {
        // Sends an empty rpage by default; subclasses override this to give their own page values.
        return PingbackParamsBuilder.create().put("rpage", "").build();
    }

    /**
     * Removing the messages also clears the gate, so a request made right after the page returns
     * is not blocked.
     */
    @Override
    public void onPageStop() {
        super.onPageStop();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            refreshHelper.cancelPending();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A forced schedule skips the 30-minute staleness check but still needs the timer enabled, a
     * network connection, an enabled SpringView and a visible fragment.
     */
    @Override
    public void onPageFirstStart() {
        super.onPageFirstStart();
        if (adapter != null) {
            refreshHelper.scheduleRefresh(true, 0);
            adapter.sendVisiblePingbacks(this, onGetPingbackParams());
        }
    }

}
