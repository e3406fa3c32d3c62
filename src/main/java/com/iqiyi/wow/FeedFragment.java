/*
 * Home feed screen: a two-column staggered grid of cards with pull-to-refresh and load-more, a
 * title bar that fades with scrolling, and an expandable shrink title that moves the list. Refresh
 * and load-more call requestFeeds, which asks FeedRequestHelper for cards under this fragment's
 * task id. The result returns as a FetchFeedEvent on the main thread, where onFetchFeed ignores
 * events from other tasks and appendCards replaces or extends feeds. Error code 0 means loading
 * (skeleton background, frozen layout), 1 no network, 3 no data. Event-bus handlers also remove
 * cards of shielded users or feeds and open the shrink title on request.
 */
package com.iqiyi.wow;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.iqiyi.libraries.utils.CollectionUtils;
import com.iqiyi.passportsdkagent.aspect.LoginParamProvider;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;
import com.iqiyi.spkit.SPKit;
import com.iqiyi.paopao.tool.uitls.PPScreenUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.android.widgets.TextToast;
import org.teldetix.android.widgets.springview.BaseHeader;
import org.teldetix.android.widgets.springview.ISpringView;

import venus.CardEntity;
import venus.FeedsBean;
import venus.FeedsEntity;
import venus.FeedsInfo;

public class FeedFragment extends BaseListFragment<VideoFeedsAdapter> implements LoginParamProvider {
    String tag = getClass().getSimpleName();

    /**
     * True until the first request is issued; that request skips the offline check and uses
     * CACHE_AND_NET, later ones NET_OR_CACHE.
     */
    boolean firstLoad = true;
    @BindView(R.id.top_bar)
    MainPageTitleView mainTitleView;
    @BindView(R.id.message_center_entry)
    MessageCenterEntryView messageCenterEntryView;
    @BindView(R.id.layout_shrink_title)
    ShrinkTitleView shrinkTitleView;
    @BindView(R.id.layout_feed_list)
    View layoutFeedList;
    RelativeLayout.LayoutParams feedLayoutParams;
    HeaderMoveHelper headerMoveHelper;

    /**
     * Negative three quarters of the screen height, set in initFeedHelper and given to
     * HeaderMoveHelper.
     */
    int shrinkOffset;

    /**
     * Records a shrink-title request that arrived while the fragment was not visible;
     * checkShrinkOnShow consumes it on the next page start.
     */
    boolean pendingShrink;

    public NegativeFeedBackDialogHelper feedContentTracker;

    @Override
    public void initViews(View contentView) {
        super.initViews(contentView);
        setupScrollListener();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feed;
    }

    @Override
    protected void onInitData(Bundle bundle) {

    }

    @Override
    protected void initRefreshHelper(Bundle bundle) {
        // CacheFeedLoader always reports a connection, so the offline case is handled in
        // requestFeeds instead.
        refreshHelper = new CacheFeedLoader(activity, this);
    }

    void requestFeeds(int action) {
        // Offline after the first load: queued message 2 is cleared, the spring animation ends,
        // and any current error is replaced by the no-network one without a request.
        if (!firstLoad && !NetworkMonitor.isConnected()) {
            handler.removeMessages(2);
            springView.onFinishFreshAndLoad();
            hideError();
            showError(1);
            return;
        }

        showError(0);

        // action is 1 from doRefresh and 2 from doLoadMore.
        FeedRequestHelper.fetchFeeds(getRxTaskID(), action, firstLoad ? FetchPolicy.CACHE_AND_NET : FetchPolicy.NET_OR_CACHE);
        firstLoad = false;
    }

    void appendCards(FetchFeedEvent event) {
        // A missing data object or an empty card list counts as no data (error 3), and the current
        // feeds stay as they are.
        if (event.data.data == null ||
                CollectionUtils.isNullOrEmpty(event.data.data.cards)) {
            showError(3);
            return;
        }

        // loaded marks a full replacement: the list is cleared and the adapter fully refreshed;
        // otherwise cards are appended and only the new range is announced.
        if (event.loaded) {
            feeds.clear();
        }
        List<CardEntity> cardDatas = event.data.data.cards;
        feeds.addAll(feeds.size(), cardDatas);
        updateAfterLoad(cardDatas.size(), event.loaded);
    }

    @Override
    protected void setupList() {
        super.setupList();
        recyclerView.addOnScrollListener(new ScrollListener());
        recyclerView.setOnTouchListener(new ShrinkTouchListener());
    }

    @Override
    protected void addDivider() {
        itemDecoration = new HeaderSpacingDecoration(getContext(), 2, PPScreenUtils.dpToPx(2));
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    protected void initLayoutManager() {
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
            if (recyclerView instanceof ScalableRecyclerView) {
                ((ScalableRecyclerView) recyclerView).setScale(1.2f);
            }
        }
    }

    @Override
    public void doRefresh() {
        mainTitleView.applyDarkStyle();
        requestFeeds(1);
        // The pingback is sent even when requestFeeds returned early because of no network.
        new ClickPbParam(springView).setBlock("feed").setRseat("refresh").send();
    }

    public void refreshFeeds() {
        mainTitleView.applyDarkStyle();
        refreshHelper.scheduleRefresh(true, 0);
    }

    @Override
    public void doLoadMore() {
        requestFeeds(2);
        new ClickPbParam(springView).setBlock("feed").setRseat("load_more").send();
    }

    void notifyFeedChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Announces the last num rows as inserted, so num must not exceed feeds.size(). Example: 30
     * items after appending 10 gives the range 20..29.
     */
    void notifyItemsChanged(int num) {
        if (adapter != null) {
            adapter.notifyItemRangeInserted(feeds.size() - num, num);
        }
    }

    void updateAfterLoad(int num, boolean loaded) {
        if (loaded) {
            notifyFeedChanged();
        } else {
            notifyItemsChanged(num);
        }
    }

    @Override
    protected BaseHeader createHeader() {
        return new SpringLoadingHeader();
    }

    @Override
    protected void createAdapter() {
        // Created only once; later calls keep the existing adapter.
        if (adapter == null) {
            adapter = new VideoFeedsAdapter(this, feeds);
        }
    }

    void setupScrollListener() {
        if (springView != null) {
            springView.setType(3);
            springView.addScrollListener(new SpringScrollListener());
        }
    }

    @Override
    public String getRpage() {
        return "homepage";
    }

    @Override
    public void onPageFirstStart() {
        super.onPageFirstStart();
        // Runs on every page start, first or restart, so a deferred or due shrink title is handled
        // whenever the page becomes visible.
        checkShrinkOnShow();
    }

    @Override
    public void onPageRestart(boolean send) {
        super.onPageRestart(send);
        checkShrinkOnShow();
    }

    @Override
    public void onErrorDirect() {
        doRefresh();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBarFontStyle(true);
        setupTitleView();
        feedContentTracker = new NegativeFeedBackDialogHelper(getContext(),getCe(), getRpage(), "feed_content");
        // Kept so adjustFeedLayout can reapply the same params after starting each header move.
        feedLayoutParams = (RelativeLayout.LayoutParams) layoutFeedList.getLayoutParams();
        initFeedHelper();
    }

    void initFeedHelper() {
        shrinkTitleView.setTaskId(getRxTaskID());
        int factor = PPScreenUtils.getScreenActualHeight(getContext());
        // Integer math on the screen height, e.g. 2000 px gives -2000 * 3 / 4 = -1500.
        shrinkOffset = -factor * 3 / 4;
        headerMoveHelper = new HeaderMoveHelper(layoutFeedList, shrinkOffset, 102);
    }

    void setupTitleView() {
        mainTitleView.showShrinkIcon();
        mainTitleView.setRPage(getRpage());
        mainTitleView.setCe(getCe());
        mainTitleView.setMainPageTitleViewInterface(new MainPageTitleView.MainPageTitleViewListener() {
            @Override
            public void onUserIconClicked() {
                // Toggles the title: an expanded shrink title collapses; otherwise a click
                // pingback is sent and it expands.
                if (shrinkTitleView.isExpanded()) {
                    resetTitle();
                } else {
                    new ClickPbParam(mainTitleView.shrinkTitleIcon)
                            .setBlock("circle_switch")
                            .setRseat("circle_switch")
                            .send();
                    showShrinkTitle(true);
                }
            }
        });
    }

    void adjustFeedLayout(boolean shrink) {
        if (headerMoveHelper != null) {
            headerMoveHelper.start(shrink ? 1 : 2);
        }
        layoutFeedList.setLayoutParams(feedLayoutParams);
    }

    void showShrinkTitle(boolean shrink) {
        setStatusBarFontStyle(false);
        shrinkTitleView.expand(shrink);
        // The list is moved for the expanded title whatever shrink is; shrink is passed only to
        // expand.
        adjustFeedLayout(true);
        mainTitleView.setShrinkTitleIcon(true);
    }

    void resetTitle() {
        setStatusBarFontStyle(true);
        shrinkTitleView.collapse();
        adjustFeedLayout(false);
        mainTitleView.setShrinkTitleIcon(false);
    }

    @Override
    public void hideError() {
        super.hideError();
        // Hiding the error also resets the tab of a MainTabsFragment parent.
        Fragment fragment = getParentFragment();
        if (fragment instanceof MainTabsFragment) {
            ((MainTabsFragment) fragment).resetTab();
        }
        // Undoes the skeleton background and frozen layout set by showError(0).
        recyclerView.setBackgroundResource(0);
        recyclerView.setLayoutFrozen(false);
    }

    @Override
    public void showError(int error) {
        // Code 0 is the loading state: only an empty list gets the skeleton, and no overlay or
        // toast is shown.
        if (error == 0) {
            if (CollectionUtils.isNullOrEmpty(feeds)) {
                recyclerView.setLayoutFrozen(true);
                recyclerView.setBackground(new SkeletonBlockDrawable(getContext()));
            }
            return;
        }
        // The overlay appears only when nothing is listed; with cards present, codes 1 and 3 show
        // just a toast.
        if (feeds.isEmpty()) {
            super.showError(error);
            getErrorOverlay().rootView.setClickable(true);
            getErrorOverlay().rootView.setBackgroundResource(R.color.colorefefef);
            if (error == 3) {
                getErrorOverlay().tipsView.setText("没有推荐更新");
                getErrorOverlay().directView.setImageResource(R.drawable.ic_message_nonetwork);
            }
        }
        // Toasts follow for codes 1 and 3 whether or not the overlay appeared; other codes show
        // none.
        switch (error) {
            case 1:
                TextToast.showShortToast(getContext(), "网络开小差了，请检查后重试");
                break;
            case 3:
                TextToast.showShortToast(getContext(), "没有更多数据");
                break;
        }
    }

    void checkShrinkOnShow() {
        if (pendingShrink) {
            showShrinkTitle(false);
            pendingShrink = false;
        } else {
            // With no pending request, history is fetched for a logged-in user when at least 24
            // hours (86,400,000 ms) have passed since the stored time; a missing key reads as 0,
            // so the first check passes.
            long lastTime = SPKit.getInstance().getDefaultSP().getLong(ShrinkTitleView.showShrinkTitleKey, 0);
            if (PassportUtil.isLogin() && System.currentTimeMillis() - lastTime >= 24 * 3600 * 1000) {
                shrinkTitleView.fetchHistory(getRxTaskID(), true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchFeed(FetchFeedEvent event) {
        // Cleared before the task-id check, so an event from another task also removes queued
        // message 2.
        handler.removeMessages(2);
        if (event.taskId != getRxTaskID()) {
            return;
        }
        if (event.success) {
            // Success with null data counts as no data (3); any failure counts as no network (1).
            if (event.data != null) {
                hideError();
                appendCards(event);
            } else {
                showError(3);
            }
        } else {
            showError(1);
        }
        // Refresh and load animations end for every event of this task, whatever the outcome.
        if (springView != null) {
            springView.onFinishFreshAndLoad();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedbackShieldUser(FeedbackShieldUserEvent event) {
        if (event == null) return;
        // Walks backwards so removing an index does not shift entries not yet visited, and each
        // removal is announced at its own position.
        for (int i = feeds.size() - 1; i >= 0; i --) {
            FeedsInfo feedsInfo = feeds.get(i);
            // Matches the shielded target id against the uploader id from getWeMedia; cards with
            // no getWeMedia result are kept.
            if (FeedInfoUtils.getWeMedia(feedsInfo) != null && (event.targetId == FeedInfoUtils.getWeMedia(feedsInfo).uploaderId)) {
                feeds.remove(i);
                adapter.notifyItemRemoved(i);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedbackShieldFeed(FeedbackShieldFeedEvent event) {
        if (event == null) return;
        for (int i = feeds.size() - 1; i >= 0; i--) {
            FeedsInfo feedsInfo = feeds.get(i);
            // Removes every card whose news id equals the shielded feed id, not only the first.
            if (event.feedId == FeedInfoUtils.getNewsId(feedsInfo)) {
                feeds.remove(i);
                adapter.notifyItemRemoved(i);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowShrinkTitleEvent(ShrinkTitleEvent shrinkTitleEvent) {
        if (shrinkTitleEvent == null) return;
        // When not visible, only the request is kept, not its value: checkShrinkOnShow later
        // expands with false.
        if (isVisible()) {
            showShrinkTitle(shrinkTitleEvent.value);
        } else {
            pendingShrink = true;
        }
    }

    /**
     * Fades the title bar by the list's total vertical scroll offset rather than by the per-event
     * dy.
     */
    class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int offset = recyclerView.computeVerticalScrollOffset();
            mainTitleView.updateHeaderAlpha(offset, true);
        }
    }

    /**
     * The start Y is taken from the first MOVE of a gesture, and UP or CANCEL resets it. An upward
     * drag while expanded collapses the title and freezes layout, consuming the event until UP or
     * CANCEL unfreezes it.
     */
    class ShrinkTouchListener implements View.OnTouchListener {
        float downY;
        float lastY;
        boolean dragging;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                recyclerView.setLayoutFrozen(false);
                dragging = false;
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (!dragging) {
                    downY = event.getRawY();
                    dragging = true;
                }
                lastY = event.getRawY();
                // A positive difference means the finger has moved up since the gesture's first
                // MOVE.
                if (downY - lastY > 0 && shrinkTitleView.isExpanded()) {
                    resetTitle();
                    recyclerView.setLayoutFrozen(true);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Hides the title bar while the spring view is scrolled to a positive Y and shows it at zero
     * or above; the top and bottom callbacks do nothing.
     */
    class SpringScrollListener implements ISpringView.ScrollerListener {

        @Override
        public void scroll(int scrollX, int scrollY) {
            if (mainTitleView != null) {
                if (scrollY > 0) {
                    mainTitleView.hideIfVisible();
                } else {
                    mainTitleView.showIfHidden();
                }
            }
        }

        @Override
        public void scrollTop(float dis) {

        }

        @Override
        public void scrollBottom(float dis) {

        }
    }
}
