/*
 * Shows a circle's feed list on top of BaseListFragment, either the full feed or the friends feed
 * as chosen by friendsMode. Refresh and load-more both go through loadFeeds, which hands the tab
 * key, the mode flag and the last server globalData to CircleRequests. Results come back as a
 * FetchFeedEvent on the main thread. There the task id drops replies meant for other fragments,
 * feeds is replaced or extended, and the adapter and the float controller receive the same list.
 * Comment-deletion, favorite and like events patch single entries in feeds and rebind only the
 * holders on screen. The float controller is resumed and paused with the page lifecycle and
 * released in onDestroy.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.iqiyi.libraries.utils.CollectionUtils;
import com.iqiyi.passportsdkagent.aspect.LoginParamProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import venus.CardEntity;
import venus.CommunityEntity;
import venus.FeedsInfo;
import venus.card.entity.BlockEntity;
import venus.card.entity.SplitterLineBean;
import venus.comment.CommentsEntity;

/**
 * 圈子下的所有动态，动态流和朋友流
 */

public class CircleFeedsFragment extends BaseListFragment<CircleFeedsFragment.CircleListAdapter> implements LoginParamProvider, TabAware {

    /**
     * Paging state from the last server reply. onFeedsEvent stores it, loadFeeds sends it back as
     * request params, and doRefresh clears it so a refresh carries none.
     */
    public JSONObject globalData;

    /**
     * Tab this page belongs to, supplied by the host through TabAware.
     */
    protected TabInfo tab;

    /**
     * Key sent with every feed request; it is null until setTabKey runs.
     */
    protected String tabKey;

    /**
     * True selects the friends feed. Subclasses set it in onCreate, and loadFeeds maps it to 1 or
     * 0.
     */
    protected boolean friendsMode = false;

    /**
     * Called once from initViews, after recyclerView exists.
     */
    private void setupScrollListener() {

        // 滚动停止时发送 true，滚动中发送 false
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventBusHelper.getDefault().post(BooleanFlag.ofTrue());
                } else {
                    EventBusHelper.getDefault().post(BooleanFlag.ofFalse());
                }
            }
        });
    }

    /**
     * Created in onViewCreated and passed to every request, so it must exist before the first
     * load.
     */
    FeedsBlockDecorator requestHelper;

    @Override
    protected void createAdapter() {
        // Builds the adapter only once; later calls keep the same instance bound to feeds.
        if (null == adapter) {
            adapter = new CircleListAdapter(getContext(), feeds);
        }
    }

    /**
     * Header player view, inserted at index 0 of springView in initViews.
     */
    PlayerContainer headerView;

    /**
     * Float controller tied to the list and the header. It is resumed on first start and restart,
     * paused on stop and released on destroy.
     */
    FeedFloatController feedsPresenter;

    @Override
    protected void onInitData(Bundle savedInstanceState) {

    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        headerView = new PlayerContainer(getContext());
        // Index 0 puts the header before springView's other children, and MATCH_PARENT on both
        // sides lets it span the whole area.
        springView.addView(headerView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Needs both the list and the header, so it is created only after both exist.
        feedsPresenter = new FeedFloatController<>(getContext(), recyclerView, headerView);

        feedsPresenter.resume();

        setupScrollListener();

    }

    @Override
    public void setTab(TabInfo tab) {
        this.tab = tab;
    }

    @Override
    public void setTabKey(String key) {
        this.tabKey = key;
    }

    @Override
    public void setCommunity(CommunityEntity entity) {

    }

    /**
     * Passes friendsMode as 1 for friends or 0 for all, and the caller's params as paging state.
     * The reply arrives later in onFeedsEvent, matched by getRxTaskID().
     */
    protected void loadFeeds(boolean isRereshData, boolean justFetchLocal, Map params) {
        CircleRequests.fetchCircleFollowFeed(getRxTaskID(), tabKey, justFetchLocal, friendsMode ? 1 : 0, params, requestHelper);
    }


    @Override
    public void doRefresh() {
        // Clearing globalData first means this request carries no paging state; justFetchLocal is
        // true here.
        globalData = null;
        loadFeeds(true, true, globalData);
        // Re-enables load-more and resets the footer to 512, undoing the changeFooter(2048) that
        // onFeedsEvent applies when a load-more returns nothing.
        springView.changeFooter(512);
        springView.setCanLoadmore(true);

    }

    @Override
    public void doLoadMore() {
        long timestamp = 0;
        if (!CollectionUtils.isNullOrEmpty(feeds)) {
            FeedsInfo lastCard = feeds.get(feeds.size() - 1);
            timestamp = lastCard._getLongValue("timestamp");
        }
        // Sends the stored globalData, so the next page follows from the last reply received.
        loadFeeds(false, false, globalData);
    }

    @Override
    public void onPageRestart(boolean firstReStart) {
        super.onPageRestart(firstReStart);
        feedsPresenter.resume();
    }

    /**
     * The s2, s3 and s4 getters read from the map built in onViewCreated and rebuilt in
     * onPageFirstStart.
     */
    @Override
    public String getS2() {
        return pingbackParams.get("s2");
    }

    @Override
    public String getS3() {
        return pingbackParams.get("s3");
    }

    @Override
    public String getS4() {
        return pingbackParams.get("s4");
    }

    /**
     * Handles every feed whose first comment's contentId equals event.message, ignoring case; the
     * loop does not stop at the first match. For card feeds it removes the first block whose
     * viewType matches the fixed id, then rebinds the holder at that position if one is laid out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentDeleted(CommentDeleteEvent event) {

        if (CollectionUtils.isNullOrEmpty(feeds))
            return;

        // n is f's index in feeds and is used as its adapter position.
        int n = -1;

        for (FeedsInfo f : feeds) {

            n++;
            List<CommentsEntity> commentsEntities = FeedInfoUtils.getCommentList(f);
            if (commentsEntities == null || commentsEntities.size() == 0 || !(event.message.equalsIgnoreCase(commentsEntities.get(0).contentId))) {
                continue;
            }
            if (f instanceof CardEntity) {
                CardEntity card = (CardEntity) f;
                BlockEntity topic_news_comment = null;

                // Only the first matching block is removed, because the break ends the scan.
                for (int i = 0; i < card.blocks.size(); i++) {
                    BlockEntity block = card.blocks.get(i);

                    if (block.viewType.equalsIgnoreCase("-268431355")) {
                        topic_news_comment = block;
                        break;
                    }
                }
                if (topic_news_comment != null) {
                    card.blocks.remove(topic_news_comment);
                }
            }

            // findViewHolderForAdapterPosition returns null for rows with no laid-out holder;
            // those rows are bound from the changed data when they next appear.
            FeedViewHolder holder = (FeedViewHolder) recyclerView.findViewHolderForAdapterPosition(n);
            if (holder != null)
                holder.bind(f);

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        feedsPresenter.release();
    }

    /**
     * Compares the event's timestamp field with each feed's news id and updates the stored flag of
     * the first match. It shows a toast only when the flag became true, rebinds the visible
     * holder, and stops there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteEvent(JsonFlagEvent favoriteEvent) {
        if (CollectionUtils.isNullOrEmpty(feeds)) {
            return;
        }

        int n = -1;

        for (FeedsInfo info : feeds) {
            n++;
            if (favoriteEvent.timestamp == FeedInfoUtils.getNewsId(info)) {
                FeedInfoUtils.setStored(info, favoriteEvent.flag);

                if (favoriteEvent.flag == true) {
                    Toast.makeText(getContext(), "收藏成功", Toast.LENGTH_SHORT).show();
                }

                FeedViewHolder holder = (FeedViewHolder) recyclerView.findViewHolderForAdapterPosition(n);
                if (holder != null)
                    holder.bind(info);
                break;
            }
        }

    }

    /**
     * A reply carrying another fragment's task id is dropped before anything else is read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedsEvent(FetchFeedEvent fetchFeedEvent) {

        if (fetchFeedEvent.taskId != getRxTaskID()) {
            return;
        }
        // globalData is updated whenever the reply has a payload, even an empty one, so load-more
        // continues from the latest state.
        if (fetchFeedEvent != null && fetchFeedEvent.data != null && fetchFeedEvent.data.data != null) {
            this.globalData = fetchFeedEvent.data.data.globalData;
        }
        // No data means the request failed, and an error shows only when loaded is set. With an
        // empty list, error 2 fills the page; otherwise a toast appears and the current list
        // stays.
        if (fetchFeedEvent.data == null) {
            if (fetchFeedEvent.loaded) {
                if (feeds.size() == 0) {
                    showError(2);
                } else {
                    Toast.makeText(getActivity(), "数据请求错误", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Empty reply: with loaded set the list is cleared. If nothing remains, error 3 is
            // shown; otherwise a reply without loaded switches the footer with changeFooter(2048).
            if (fetchFeedEvent.isEmpty()) {
                if (fetchFeedEvent.loaded) {
                    feeds.clear();
                }
                if (feeds.size() == 0) {
                    showError(3);
                } else {

                    if (!fetchFeedEvent.loaded) {
                        springView.changeFooter(2048);
                    }

                }
            } else {
                // Non-empty reply: with loaded set the cards replace the list; otherwise they are
                // appended after the existing ones.
                hideError();
                if (feeds == null) {
                    feeds = new ArrayList<>();
                }
                if (fetchFeedEvent.loaded) {
                    feeds.clear();
                }
                feeds.addAll(fetchFeedEvent.getCards());
                // Every item, old and new, gets fresh top and bottom splitter beans from
                // copyBean(null, 1) on each reply.
                for (FeedsInfo f : feeds) {
                    f.getSplitter().topBean = SplitterLineBean.copyBean(null, 1);
                    f.getSplitter().bottomBean = SplitterLineBean.copyBean(null, 1);
                }
            }
            // The adapter and the float controller get the same list object, so both stay in step.
            CircleListAdapter cardListAdapter = adapter;
            cardListAdapter.setFeeds(feeds);
            feedsPresenter.setFeeds(feeds);
        }
        // Reached on every reply for this task, whether it succeeded or not, so the refresh and
        // load-more indicators always stop; handler message 2 is removed as well.
        handler.removeMessages(2);
        springView.onFinishFreshAndLoad();
    }

    /**
     * Built in onViewCreated, so onGetPingbackParams can run only after that; rebuilt in
     * onPageFirstStart.
     */
    Map<String, String> pingbackParams;

    @Override
    public Map<String, String> onGetPingbackParams() {

        // Adds rpage from getRpage, so each subclass reports its own page name in the shared map.
        pingbackParams.put("rpage", getRpage());

        return pingbackParams;
    }

    /**
     * Compares event.count with each feed's news id. The first match gets the update, scaled by
     * the user's power multiplier, and its visible holder is rebound; the loop then stops.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeEvent(FeedsUpdateEvent feedsUpdateEvent) {

        if (CollectionUtils.isNullOrEmpty(feeds))
            return;

        int n = -1;

        for (FeedsInfo f : feeds) {
            n++;
            if (feedsUpdateEvent.count != FeedInfoUtils.getNewsId(f)) {
                continue;
            }

            feedsUpdateEvent.updateInfo(f, UserLevelManager.getPowerMultiplier(UserLevelManager.powerValue));

            FeedViewHolder holder = (FeedViewHolder) recyclerView.findViewHolderForAdapterPosition(n);
            if (holder != null)
                holder.bind(f);

            break;
        }

    }

    @Override
    public void onPageStop() {
        super.onPageStop();
        feedsPresenter.pause();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here, before any load can run, because loadFeeds passes it to every request.
        requestHelper = new FeedsBlockDecorator();

        View root = getView();

        PingbackParamsBuilder.getInstance();
        // Builds the pingback map from the root view and the shared builder.
        pingbackParams = ViewTrackUtils.buildTrackParamMerged(root, PingbackParamsBuilder.getInstance()).build();

        getView().setBackground(getResources().getDrawable(com.iqiyi.comment.R.color.white));

        // Registers the page params, including rpage, with the root view.
        PingbackParamsBuilder.getInstance().setPage(onGetPingbackParams(), getView());

    }

    @Override
    public void onPageFirstStart() {
        View root = getView();

        PingbackParamsBuilder.getInstance();
        // Rebuilt before super.onPageFirstStart runs, so anything that reads the map there sees
        // current values.
        pingbackParams = ViewTrackUtils.buildTrackParamMerged(root, PingbackParamsBuilder.getInstance()).build();

        super.onPageFirstStart();

        feedsPresenter.resume();
    }

    @Override
    public void showError(int errorCode) {
        super.showError(errorCode);
        // Sets the base empty-case text. Both subclasses call this first and then replace the
        // text.
        if (errorCode == 3) {
            if (getErrorOverlay().tipsView != null) {
                getErrorOverlay().tipsView.setText("暂时没有更新");
                getErrorOverlay().tipsView.setBackground(getResources().getDrawable(R.drawable.shape_color_white_corner));
            }
        }
    }

    /**
     * Behaves exactly as FeedListAdapter (the circle's feeds are flex cards); it overrides nothing.
     */
    public static class CircleListAdapter extends FeedListAdapter {
        public CircleListAdapter(Context context, List feeds) {
            super(context, feeds);
        }
    }
}
