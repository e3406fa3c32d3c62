/*
 * Shows the discover feed: a RecyclerView of banner and circle-card items inside a pull-to-refresh
 * SpringView, loaded by DiscoverBannerPresenter and reported back through the DiscoverView
 * callbacks. onViewCreated builds the presenter, views, adapter and DiscoverVideoController, puts
 * a skeleton background behind the list and starts a refresh; the refresh listener calls
 * refreshData and load-more asks the presenter for the next page. Taps arrive through
 * BannerClickListener and the BannerListener built in initBannerAdapter, which open screens and
 * send pingbacks. EventBus events clear the skeleton, mark the page for refresh after login or
 * logout, and pass network changes to the video controller.
 */
package com.iqiyi.wow;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.iqiyi.libraries.utils.NetworkUtils;
import com.iqiyi.passportsdkagent.client.login.LoginSuccessEvent;
import com.iqiyi.passportsdkagent.client.login.LogoutEvent;
import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;
import com.iqiyi.pingbackapi.pingback.params.ShowPbParam;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.android.widgets.CustomLinearLayoutManager;
import org.teldetix.android.widgets.TextToast;
import org.teldetix.android.widgets.springview.ISpringView;
import org.teldetix.android.widgets.springview.LoadingFooter;
import org.teldetix.android.widgets.springview.SpringView;

import venus.CommunityEntity;
import venus.DiscoverBannerEntity;
import venus.DiscoverBean;
import venus.DiscoverCircleEntity;
import venus.DiscoverEntity;
import venus.FeedsInfo;

public class DiscoverFragment extends BaseFragment implements DiscoverView, BannerClickListener {
    static final String TAG = "ayv";
    DiscoverBannerPresenter presenter;
    BannerListener bannerListener;

    @BindView(R.id.main_title_view) MainPageTitleView titleView;
    @BindView(R.id.recycler) public ScalableRecyclerView recyclerView;
    @BindView(R.id.spring_view) SpringView springView;

    @BindView(R.id.video_container) RelativeLayout videoContainer;

    CustomLinearLayoutManager layoutManager;

    /**
     * Public flag read in onPageStart: the first-start autoplay is skipped while it is true.
     */
    public boolean canPlayVideo;
    DiscoverVideoController videoHelper;
    DiscoverAdapter adapter;

    /**
     * Cleared after the first onPageStart and never set again, so that autoplay attempt happens
     * once per fragment instance.
     */
    boolean isFirstStart = true;
    boolean isFirstDraw = true;
    /**
     * Set by login and logout events and consumed by refreshIfNeeded.
     */
    boolean needRefresh = false;

    boolean isAutoPlayEnabled = true;

    boolean isRefreshing = false;

    private void readArguments() {
        getArguments();
    }

    /**
     * Builds pingback extras, leaving out any null or empty id; buildParams(null, "42") yields
     * {circleid=42}.
     */
    Map<String, String> buildParams(String contId, String cirId) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(contId)) {
            params.put("contid", contId);
        }

        if (!TextUtils.isEmpty(cirId)) {
            params.put("circleid", cirId);
        }
        return params;
    }

    /**
     * Drives the title bar's header alpha from the list's total vertical scroll offset rather than
     * the per-event dy.
     */
    class ScrollOffsetListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int offset = recyclerView.computeVerticalScrollOffset();
            titleView.updateHeaderAlpha(offset, false);
        }
    }

    void initViews() {
        titleView.hideAll();
        layoutManager = new CustomLinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setScale(1.2f);
        recyclerView.addItemDecoration(
                new SpacingItemDecoration((int) getContext().getResources().getDimension(R.dimen.actionbar_height), 0, 1));
        recyclerView.addOnScrollListener(new ScrollOffsetListener());
        recyclerView.getRecycledViewPool();

        // Creates the adapter only if none exists; onDestroyView clears it so a recreated view
        // gets a fresh one.
        initBannerAdapter();

        springView.setType(3);
        springView.setHeader(new SpringLoadingHeader());
        springView.setFooter(new LoadingFooter());
        springView.changeFooter(512);
        springView.addScrollListener(new ISpringView.ScrollerListener() {
            @Override
            public void scrollBottom(float value) {
            }

            @Override
            public void scrollTop(float value) {
            }

            @Override
            public void scroll(int totalX, int totalY) {
                if (titleView != null) {
                    // Hides the title bar while totalY is positive and shows it again when totalY
                    // is zero or below.
                    if (totalY > 0) {
                        titleView.hideIfVisible();
                    } else {
                        titleView.showIfHidden();
                    }
                }
            }
        });
        springView.setListener(new ISpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                if (presenter != null) {
                    presenter.requestData(false);
                }
            }
        });
    }

    /**
     * Asks the presenter for the first page, then resets the footer to 512 and re-enables
     * load-more, undoing the 2048 footer that onDiscoverLoaded sets once no more pages remain.
     */
    void refreshData() {
        isRefreshing = false;
        presenter.requestData(true);
        springView.changeFooter(512);
        springView.setCanLoadmore(true);
    }

    @Override
    public void onCommunityClick(CommunityEntity entity, View clickView) {
        // A null entity does nothing; otherwise opens the circle and sends a click pingback
        // carrying only its circleid.
        if (entity != null) {
            CircleActivity.startCircle(getActivity(), entity.communityId, getRpage(), "circle_card", "circle_card", null);
            new ClickPbParam(clickView)
                    .setBlock("circle_card")
                    .setRseat("circle_card")
                    .setParams(buildParams(null, String.valueOf(entity.communityId)))
                    .send();
        }
    }

    @Override
    public void onCommunityAction(CommunityEntity entity, View clickView) {
        // Same as onCommunityClick, but both the launch and the pingback record the left_slide
        // seat.
        if (entity != null) {
            CircleActivity.startCircle(getActivity(), entity.communityId, getRpage(), "circle_card", "left_slide", null);
            new ClickPbParam(clickView)
                    .setBlock("circle_card")
                    .setRseat("left_slide")
                    .setParams(buildParams(null, String.valueOf(entity.communityId)))
                    .send();
        }
    }

    @Override
    public void onFeedsClick(FeedsInfo info, DiscoverCircleEntity entity, View clickView) {
        // The player receives the tapped view as clickLocation in its config.
        PlayConfig config = PlayerLauncher.createPlayParams(getRpage(), "circle_card", "content");
        config.clickLocation = clickView;
        PlayerLauncher.launchWithHandlers(null, this, info, (byte) 0, config);
        // With no entity or community the pingback carries only contid, because buildParams drops
        // the null circle id.
        String cirId = entity == null || entity.community == null ? null :
                String.valueOf(entity.community.communityId);
        new ClickPbParam(clickView)
                .setBlock("circle_card")
                .setRseat("content")
                .setParams(buildParams(String.valueOf(FeedInfoUtils.getNewsId(info)), cirId))
                .send();
    }

    @Override
    public void onDiscoverLoaded(DiscoverBean bean, boolean hasMore, boolean isRefresh) {
        // A null adapter means onDestroyView has run, so results arriving after the view is gone
        // are dropped.
        if (adapter == null) {
            return;
        }

        // Attaches the video controller to the list on every load result while autoplay is
        // enabled.
        if (isAutoPlayEnabled && videoHelper != null){
            videoHelper.attach(recyclerView, springView);
        }

        // The adapter flag turns on only when the last page has arrived; then the footer switches
        // to 2048 instead of load-more being enabled.
        adapter.setEnabledFlag(!hasMore);
        if (hasMore) {
            springView.setCanLoadmore(hasMore);
        } else {
            springView.changeFooter(2048);
        }

        // A cached result does not replace data already shown on refresh.
        if (!isRefresh || bean == null || !bean.isFromCache || adapter.getData() == null) {
            // The cache check skips only when the adapter already holds data, so a cached first
            // result is still shown. A refresh with no banners adds a one-shot pre-draw listener
            // that posts ObjectEvent, which makes onDiscoverListDrawedEvent remove the skeleton
            // background.
            if (isRefresh && (bean == null || bean.data == null || bean.data.banners == null
                    || bean.data.banners.size() < 1)) {
                recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removed before posting so the event is sent once, on the next frame, not
                        // on every draw.
                        recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                        EventBusHelper.post(new ObjectEvent());
                        return true;
                    }
                });
            }

            adapter.setData(bean, isRefresh);
        }

        // Runs after every load result, including a cached one that was not applied.
        if (videoHelper != null) {
            videoHelper.onLayoutReady();
        }
    }

    /**
     * Marks each visible banner holder as playing or not; rows whose holder is not laid out come
     * back null and are skipped.
     */
    void updateVisibleHolders(boolean isPlaying) {
        if (recyclerView == null) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if ((layoutManager == null) || !(layoutManager instanceof LinearLayoutManager)) {
            return;
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int first = linearLayoutManager.findFirstVisibleItemPosition();
        int last = linearLayoutManager.findLastVisibleItemPosition();
        for (int i = first; i <= last; i++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null && (holder instanceof DiscoverBannerHolder)) {
                ((DiscoverBannerHolder) holder).setPlaying(isPlaying);
            }
        }
    }

    void setRecyclerBackground(boolean isVisible) {
        if (recyclerView != null) {
            // Resource id 0 removes the background, dropping the skeleton drawable set in
            // onViewCreated.
            recyclerView.setBackgroundResource(0);
        }
    }

    /**
     * start fresh, and scroll to first position.
     */
    void scrollToTopAndRefresh() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }

        if (springView != null) {
            springView.callFresh();
        }
    }

    /**
     * Refreshes when the page becomes visible or a login change is pending; e.g. after a logout
     * while hidden, even refreshIfNeeded(false) scrolls to top and refreshes.
     */
    public void refreshIfNeeded(boolean isVisible) {
        if (isVisible || needRefresh) {
            scrollToTopAndRefresh();
            if (needRefresh) {
                needRefresh = false;
            }
        }
    }

    @Override
    public void onRefreshFinished() {
        if (springView != null) {
            springView.onFinishFreshAndLoad();
        }
    }

    @Override
    public void onLoadFailed() {
        TextToast.makeText(getContext(), getString(R.string.network_failed), Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns false without changes when an adapter already exists; otherwise wires the new
     * adapter's two callbacks and the recycler view before setting it on the list.
     */
    boolean initBannerAdapter() {
        if (adapter == null) {
            adapter = new DiscoverAdapter();
        } else {
            return false;
        }

        bannerListener = new BannerListener() {
            @Override
            public void onBannerScrolled(ViewPager pager, int position, float positionOffset, int positionOffsetPixels) {
                // Pager scrolling reaches the video controller only while it reports itself
                // enabled.
                if (videoHelper != null && videoHelper.isEnabled()) {
                    videoHelper.onPagerScrolled(pager, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onBannerClick(View view, int position) {
                // A banner tap requests autoplay of visible video and sends a show pingback, not a
                // click pingback, for the shuffling_play block.
                if (videoHelper != null) {
                    videoHelper.autoPlayIfVisible();
                }
                new ShowPbParam(view).setBlock("shuffling_play").send();
            }

            @Override
            public void onBannerPlayClick(DiscoverBannerHolder holder, View view, View playView, DiscoverBannerEntity entity) {
                // Offline taps return before the pingback and navigation.
                if (!NetworkUtils.isConnected()) {
                    return;
                }

                new ClickPbParam(playView).setBlock("shuffling_play").setRseat("play_area").send();

                // Navigates only when the banner carries a non-empty jumpUrl, parsed as a Uri for
                // the router.
                if (entity != null && entity.lunboInfo != null && !TextUtils.isEmpty(entity.lunboInfo.jumpUrl)) {
                    RouteNavigator.getPostcard(Uri.parse(entity.lunboInfo.jumpUrl)).navigation();
                }
            }

            @Override
            public void onBannerBind(DiscoverBannerEntity entity, int position, ViewGroup container, DiscoverBannerHolder holder) {

            }
        };
        adapter.setDetailCallback(bannerListener);
        adapter.setBannerCallback(this);
        adapter.setRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        return true;
    }

    @Override
    public String getRpage() {
        return "discover";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Registered here and unregistered only in onDestroy, so events still arrive between
        // onDestroyView and onDestroy.
        EventBusHelper.register(this);
        return inflater.inflate(R.layout.fragment_discover, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the banner callback; the adapter that held it was already released in
        // onDestroyView.
        bannerListener = null;
        if (presenter != null) {
            presenter.destroy();
        }
        EventBusHelper.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (recyclerView != null) {
            // Detaches the adapter from the list before it is released and nulled; nulling lets
            // initBannerAdapter create a new one for the next view.
            recyclerView.setAdapter(null);
            recyclerView.removeAllViews();
        }

        if (adapter != null) {
            adapter.release();
            adapter = null;
        }

        if (videoHelper != null) {
            videoHelper.destroy();
            videoHelper = null;
        }
    }

    /**
     * Runs once per view, because isFirstDraw is set back to true only in onViewCreated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDiscoverListDrawedEvent(ObjectEvent event) {
        if (isFirstDraw) {
            setRecyclerBackground(false);
            isFirstDraw = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSucc(LoginSuccessEvent event) {
        // Only marks the page; the refresh itself happens on the next refreshIfNeeded call.
        needRefresh = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        needRefresh = true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetEvent(NetworkEvent event) {
        if (event == null) {
            return;
        }

        if (videoHelper != null) {
            videoHelper.onNetworkStateChanged(event.state);
        }
    }

    /**
     * onResume runs on every start. autoPlayIfVisible runs only on the first start, and only while
     * canPlayVideo is false.
     */
    @Override
    public void onPageStart() {
        super.onPageStart();
        if (videoHelper != null) {
            videoHelper.onResume();
        }

        if (isFirstStart) {
            if (videoHelper != null && !canPlayVideo) {
                videoHelper.autoPlayIfVisible();
            }
            isFirstStart = false;
        }

        // Tells each visible banner holder the page is showing; onPageStop sends false after
        // pausing the controller.
        updateVisibleHolders(true);
    }

    @Override
    public void onPageStop() {
        super.onPageStop();

        if (videoHelper != null) {
            videoHelper.onPause();
        }

        updateVisibleHolders(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBarFontStyle(true);

        // Created before initViews and scrollToTopAndRefresh, since the refresh path calls
        // presenter.requestData without a null check.
        presenter = new DiscoverBannerPresenter(this);

        initViews();
        videoHelper = new DiscoverVideoController(getActivity(), videoContainer);

        // Skeleton background until the first draw event; isFirstDraw is reset so that event can
        // clear it for this view.
        recyclerView.setBackground(new DiscoverBackgroundDrawable(getContext()));
        isFirstDraw = true;

        // Scrolls to the top and calls springView.callFresh; data requests go through the refresh
        // listener set in initViews.
        scrollToTopAndRefresh();
    }
}
