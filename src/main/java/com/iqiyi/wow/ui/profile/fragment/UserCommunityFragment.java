/*
 * Shows one user's community feed entries as a paged single-column list, requesting ten at a time.
 * The user id comes from the parent fragment's arguments or, failing that, the signed-in account;
 * onViewCreated builds the list, refresh footer and error overlay and then asks for page 1. Each
 * request is asynchronous and is answered by a CommunityListEvent, which onCommunityListEvent
 * handles on the main thread, matching it by task id, to append entries, advance currentPage and
 * choose an error, empty or normal display. Reaching the list end calls onLoadMore, which requests
 * currentPage while the last response reported more pages.
 */
package com.iqiyi.wow.ui.profile.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.iqiyi.comment.R;
import com.iqiyi.datasource.network.reqapi.UserZoneApi;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;
import com.iqiyi.pingbackapi.pingback.params.ShowPbParam;
import com.iqiyi.wow.NetworkApi;
import com.iqiyi.wow.BaseEventSubscriber;
import com.iqiyi.wow.BaseFragment;
import com.iqiyi.wow.CommunityFeedAdapter;
import com.iqiyi.wow.CommunityListEvent;
import com.iqiyi.wow.CountUtils;
import com.iqiyi.wow.PageRouter;
import com.iqiyi.wow.PingbackParamsBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.android.widgets.TextToast;
import org.teldetix.android.widgets.springview.ISpringView;
import org.teldetix.android.widgets.springview.LoadingFooter;
import org.teldetix.android.widgets.springview.SpringView;

import venus.CommunityFeedEntity;
import venus.CommunityFeedListEntity;
import venus.CommunityListBean;
import venus.GlobleDataEntity;

public class UserCommunityFragment extends BaseFragment implements ISpringView.OnFreshListener {

    // as UI view content state
    enum ContentState {
        /**
         * Display states passed to handleState; TYPE_ERROR is handled by its default branch.
         */
        TYPE_ERROR, TYPE_EMPTY, TYPE_LOADING,
    }

    WrapContentGridLayoutManager layoutManager;
    CommunityFeedAdapter adapter;
    @BindView(R.id.list_social_recycler)
    public RecyclerView recyclerView;
    @BindView(R.id.list_social_spring)
    public SpringView springView;
    @BindView(R.id.rl_overlay_container)
    public ViewGroup overlayContainer;
    /**
     * Handed to the adapter's constructor and cleared when page 1 arrives.
     */
    public List<CommunityFeedEntity> feedList = new ArrayList<CommunityFeedEntity>();
    /**
     * Paging info from the latest successful response; null until one arrives, and loadNextPage
     * does nothing until then.
     */
    public GlobleDataEntity globalData;
    final int initialPage = 1;
    String userId = null;

    public final int firstPage = 1;
    public final int pageSize = 10;
    /**
     * Page number of the request in flight; after a successful response it is incremented, so it
     * then names the next page to fetch.
     */
    int currentPage = 1;


    /**
     * A null or empty "userId" argument from the parent falls back to the signed-in user's id.
     */
    private void initUserId() {
        if (getParentFragment() != null && getParentFragment().getArguments() != null) {
            userId = getParentFragment().getArguments().getString("userId");
        }
        if (TextUtils.isEmpty(userId)) {
            userId = PassportUtil.getUserId();
        }
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
    }

    public void resetAdapter() {
        if (adapter != null) {
            adapter.clearFeeds();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * On TYPE_ERROR, a first-page failure replaces the list with the overlay and stops load-more;
     * a later-page failure keeps loaded entries visible and shows only a short toast.
     */
    void handleState(ContentState state) {
        switch (state) {
            case TYPE_LOADING:
                showError(0);
                break;
            case TYPE_EMPTY:
                showError(3);
                springView.setCanLoadmore(false);
                break;
            default:
                if (currentPage == firstPage) {
                    showError(1);
                    springView.setCanLoadmore(false);
                } else {
                    hideError();
                    TextToast.showShortToast(getActivity(), "网络不给力");
                }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_zone_social_slave, container, false);
    }

    @Override
    public void onRefresh() {
        // Requests page 1 without the loading overlay; because currentPage becomes 1, the response
        // handler clears the old entries before adding new ones.
        loadCommunityList(userId, 1, pageSize, false);
    }

    @Override
    public void onErrorRetry() {
        super.onErrorRetry();
        // Hides the overlay and re-enables load-more, which an earlier error or empty state may
        // have disabled, before retrying page 1.
        prepareLoad();
        loadCommunityList(userId, initialPage, pageSize, true);
    }

    @Override
    public void onErrorDirect() {
        super.onErrorDirect();
        // Only on the signed-in user's own page does the error action open the home page with
        // target_tab 1.
        if (!CountUtils.isOtherUser(userId)) {
            PageRouter.homePage().withInt("target_tab", 1).navigation();
        }
    }

    /**
     * showLoadingIfFirstPage runs before currentPage is reassigned, so it tests the page of the
     * previous request.
     */
    void loadCommunityList(String userId, int page, int pageSize, boolean showLoading) {
        if (showLoading) {
            showLoadingIfFirstPage();
        }
        currentPage = page;
        // Nothing is returned here; the subscriber is tagged with getRxTaskID(), the id that
        // onCommunityListEvent checks before using a result.
        NetworkApi.asyncServiceOf(UserZoneApi.class).getRxCommunityEntity(userId, page, pageSize)
                .subscribe(new BaseEventSubscriber(getRxTaskID()));
    }


    void initAdapter() {
        adapter = new CommunityFeedAdapter(getActivity(), feedList);
        // Each count change sends a click pingback with the count as its circleid value.
        adapter.setListener(new CountUtils.CountListener() {
            @Override
            public void onCountChanged(int count) {
                new ClickPbParam(UserCommunityFragment.this.getView()).setBlock("circle").setRseat(
                        "circle").setCircleid(count + "").send();
            }
        });
    }

    void initViews() {
        setupRecyclerView();
        setupRefreshView();
        setupErrorOverlay();
    }

    void setupErrorOverlay() {
        getErrorOverlay().attach(overlayContainer);
    }

    void setupRefreshView() {
        if (null == springView) {
            return;
        }
        // Pull-to-refresh starts off; more entries come only from the automatic load-more footer.
        springView.setCanPullRefresh(false);
        springView.setAutoLoadmore(true);//默认自动加载更多
        springView.setFooter(new LoadingFooter());
        springView.setType(4);//设置刷新样式
        springView.setListener(this);
    }

    @Override
    public void onLoadMore() {
        loadNextPage();
    }

    void loadNextPage() {
        // No response has arrived yet, so it is not known whether more pages exist.
        if (null == globalData) {
            return;
        }
        if (globalData.hasNext) {
            // currentPage was already incremented by the last successful response, so this
            // requests the following page.
            loadCommunityList(userId, currentPage, pageSize, false);
        }
    }

    void setupRecyclerView() {
        // One span in a vertical grid gives a single-column list.
        layoutManager = new WrapContentGridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        initAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public Map<String, String> onGetPingbackParams() {
        return PingbackParamsBuilder.create().put("rpage", getRpage())
                .put("block", getBlock())
                .build();
    }

    @Override
    public String getRpage() {
        // isOtherUser chooses between the page names for another user's profile and the viewer's
        // own.
        if (CountUtils.isOtherUser(userId)) {
            return "personal_object";
        } else {
            return "personal_subject";
        }

    }

    public String getBlock() {
        return "circle";
    }

    void showLoadingIfFirstPage() {
        if (currentPage == firstPage) {
            handleState(ContentState.TYPE_LOADING);
        }
    }

    void finishRefreshAndLoad() {
        // Resets the overlay, load-more and spinner before the event is inspected, so handleState
        // may switch them off again for an error or empty result.
        prepareLoad();
        springView.onFinishFreshAndLoad();
    }

    void prepareLoad() {
        hideError();
        springView.setCanLoadmore(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommunityListEvent(CommunityListEvent event) {

        // Ignores results from requests that were not issued with this fragment's task id.
        if (event.taskId != getRxTaskID()) {
            return;
        }
        finishRefreshAndLoad();
        // The do/while(false) lets each failed check break straight to the end.
        do {
            if (!event.success || event.data == null) {
                handleState(ContentState.TYPE_ERROR);
                break;
            }

            if (event.data.data == null) {
                handleState(ContentState.TYPE_ERROR);
                break;
            }

            CommunityFeedListEntity entity = event.data.data;
            globalData = entity.globalData;
            // The footer follows hasNext; globalData must be present whenever data is, or this
            // line throws.
            springView.changeLoading(globalData.hasNext);
            springView.onFinishFreshAndLoad();

            // A first-page response replaces the list instead of appending to it.
            if (currentPage == 1) {
                feedList.clear();
            }

            // The empty state needs all three conditions. For example, page 1 with an empty list
            // but hasNext true goes to the else branch, adds nothing and moves currentPage to 2.
            if (currentPage == 1 && !globalData.hasNext && (entity.list == null || entity.list.isEmpty())) {
                handleState(ContentState.TYPE_EMPTY);
                resetAdapter();
            } else {
                adapter.addFeeds(entity.list);
                adapter.notifyDataSetChanged();
                // Advances only after a non-empty or continuing result, so a failed page is
                // requested again on the next load-more.
                currentPage++;
            }
        } while (false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a show pingback on each resume, with empty itemlist and s4 values.
        new ShowPbParam(getView()).setBlock(getBlock()).setItemlist("").setS4("").send();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUserId();
        // Views and the adapter are built before the first request, so they exist when its event
        // is handled.
        initViews();
        loadCommunityList(userId, initialPage, pageSize, true);
    }


    @Override
    public void showError(int errorType) {
        super.showError(errorType);
        // 3 is the empty state
        if (errorType == 3) {
            // Only for the empty state does the tips text differ: another user's page gets plain
            // grey text with no background, while the viewer's own page gets a button-style
            // background and highlighted text.
            if (null != getErrorOverlay().tipsView) {
                if (CountUtils.isOtherUser(userId)) {
                    getErrorOverlay().tipsView.setBackground(null);
                    getErrorOverlay().tipsView.setTextColor(getResources().getColor(R.color.colora0a0a0));
                    getErrorOverlay().tipsView.setText("TA还没有加入圈子");
                } else {
                    getErrorOverlay().tipsView.setBackground(getResources().getDrawable(R.drawable.lib_comment_circlr_empty_btn_bg));
                    getErrorOverlay().tipsView.setTextColor(getResources().getColor(com.iqiyi.message.R.color.color_ffb500));
                    getErrorOverlay().tipsView.setText("点击发现有趣的圈子");
                }
            }
            if (null != getErrorOverlay().directView) {
                // Clears any click handler on directView and replaces its image for the empty
                // state.
                getErrorOverlay().directView.setOnClickListener(null);
                getErrorOverlay().directView.setImageResource(R.drawable.message_empty_img);
            }
        }
    }

    /**
     * Grid manager whose layout pass logs an IndexOutOfBoundsException and skips that pass instead
     * of letting the exception propagate.
     */
    public class WrapContentGridLayoutManager extends GridLayoutManager {
        public WrapContentGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        public WrapContentGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
        }

        public WrapContentGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

        }

    }
}
