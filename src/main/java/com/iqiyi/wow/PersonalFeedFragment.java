/*
 * Shows one user's posted feeds in a three-column grid with paged loading, and places upload
 * drafts above them when the profile is the viewer's own. onViewCreated resolves userId, sets up
 * the list and the spring view, then reload queries drafts and calls loadFeeds, which requests the
 * page after nextCursor. Responses arrive on the main thread as ProductBeanEvent, are filtered by
 * taskId, and then advance nextCursor, dataType and hasNext. A nextCursor of 0 marks the first
 * page; refresh, view creation and upload results reset it to 0. Draft events set hasDrafts, which
 * keeps the empty and error overlays hidden while drafts fill the list.
 */
package com.iqiyi.wow;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.iqiyi.datasource.network.reqapi.FeedApi;
import com.iqiyi.libraries.utils.SizeUtils;
import com.iqiyi.libraries.utils.ViewUtil;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;
import com.iqiyi.pingbackapi.pingback.params.ShowPbParam;
import com.iqiyi.upload.bridge.UGCPublicVideoDraftEvent;
import com.iqiyi.upload.bridge.UGCPublicVideoUploadResultEvent;
import com.iqiyi.upload.event.UserVideoDeleteEvent;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.android.widgets.TextToast;
import org.teldetix.android.widgets.springview.ISpringView;
import org.teldetix.android.widgets.springview.LoadingFooter;
import org.teldetix.android.widgets.springview.SpringView;

import venus.FeedJSONObject;
import venus.ProductEntity;

public class PersonalFeedFragment extends BaseFragment implements ISpringView.OnFreshListener {

    /**
     * Created in onViewCreated and null before then, which is why clearAdapter checks it.
     */
    FeedAdapter adapter;

    @BindView(R2.id.sign_container)
    ViewGroup signContainer;

    @BindView(R2.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R2.id.spring_view)
    SpringView springView;

    /**
     * Holds the feed whose server delete was last requested; onUserVideoDeleteEvent matches the
     * result against it and removes it from the adapter.
     */
    FeedJSONObject selectedFeed;

    @Override
    public String getRpage() {
        // Gives "personal_object" when the shown user is someone else and "personal_subject" for
        // the viewer's own profile.
        return CountUtils.isOtherUser(userId)?"personal_object":"personal_subject";
    }

    public String getBlock() {
        return "content";
    }


    /**
     * Holds the lastRecordTime of the last page received and is sent with the next request; 0
     * means the next response is treated as the first page.
     */
    long nextCursor = 0;
    /**
     * Echoed back from the response's globalData, sent with the next request, and reset to 1
     * whenever paging restarts.
     */
    int dataType = 1;

    /**
     * Counts pages that came with globalData; reset to 1 on refresh and on view creation.
     */
    int pageIndex = 1;
    String userId = null;
    /**
     * Gates onLoadMore; it is only updated from a response's globalData.
     */
    boolean hasNext = false;
    /**
     * Set by onDraftLoaded; while it is true, handleLoadError hides the overlay instead of showing
     * the empty or error state.
     */
    boolean hasDrafts = false;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // loadFeeds hands this id to BaseEventSubscriber, and onProductioEntityEvent drops any
        // event carrying another id. It is set before the first request can run.
        taskId = getRxTaskID();
        return inflater.inflate(R.layout.fragment_personal_text, container, false);
    }

    public int taskId;

    /**
     * An empty result shows overlay type 3, which the showError override fills with a publish
     * prompt. Any other failure on the first page shows type 1. A failure on a later page keeps
     * the loaded items and only shows a short toast.
     */
    void handleLoadError(LoadErrorType type) {
        if (hasDrafts) {
            hideError();
            return;
        }

        switch (type) {
            case TYPE_EMPTY:
                showError(3);
                break;
            default:
                if (isFirstPage()) {
                    showError(1);
                    // Load-more stays off until onErrorRetry turns it back on, so the footer
                    // cannot keep firing requests behind the error overlay.
                    springView.setCanLoadmore(false);
                } else {
                    hideError();
                    TextToast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductioEntityEvent(ProductBeanEvent event) {

        // Responses for other screens or subscribers share this event type and are ignored here.
        if (event.taskId != taskId) {
            return;
        }

        // A failed or empty response clears the list only when it was for the first page.
        if (!event.success || event.data == null || event.data.data == null) {
            if (isFirstPage()) {
                clearAdapter();
            }
            handleLoadError(LoadErrorType.TYPE_ERROR);
            return;
        }

        ProductEntity entity = event.data.data;

        // The more-pages flag is taken from this response, not from the previous one.
        if (isFirstPage() && (entity.globalData == null || !entity.globalData.hasNext) && (entity.feeds == null || entity.feeds.size() == 0)) {
            handleLoadError(LoadErrorType.TYPE_EMPTY);
            clearAdapter();
            return;
        }

        // These first-page checks must run before nextCursor is overwritten below. Clearing here
        // makes a fresh first page replace the old feeds rather than append to them.
        if (isFirstPage()) {
            adapter.clearFeeds();
        }

        // 加载全局变量
        if (entity.globalData != null) {
            hasNext = entity.globalData.hasNext;
            springView.changeLoading(hasNext);
            springView.onFinishFreshAndLoad();
            // After this, isFirstPage is false unless the server returned a lastRecordTime of 0.
            nextCursor = entity.globalData.lastRecordTime;
            dataType = entity.globalData.dataType;
            pageIndex++;
        }

        // 加入添加，并通知更新
        adapter.addFeeds(entity.feeds);
        adapter.notifyDataSetChanged();
        hideError();
        springView.onFinishFreshAndLoad();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserVideoDeleteEvent(UserVideoDeleteEvent event) {
        // The taskId check uses getRxTaskID, the same id the delete request was sent with in
        // onConfirm, and an empty data string is treated as no confirmation.
        if (event != null && event.taskId == getRxTaskID() && event.data != null && !TextUtils.isEmpty(event.data.data)) {
            String qcId = selectedFeed == null ? null : selectedFeed._getValue("qcId", String.class);
            // A match on either the news id or the qcId of selectedFeed removes it.
            if (event.newsId == FeedInfoUtils.getNewsId(selectedFeed) || (event.qcId != null && event.qcId.equals(qcId))) {
                adapter.removeFeed(selectedFeed);
            }
        }
    }

    /**
     * Requests 15 feeds older than nextCursor for userId with the current dataType. The loading
     * overlay appears only for a first page when showLoading is true; the result arrives through
     * onProductioEntityEvent.
     */
    public void loadFeeds(boolean showLoading) {

        boolean isFirstPage = isFirstPage();
        if (isFirstPage && showLoading) {
            showError(0);
        }

        NetworkApi.asyncServiceOf(FeedApi.class)
                .getRxWorkEntity(userId, nextCursor, 15, dataType)
                .subscribe(new BaseEventSubscriber(taskId));
    }

    /**
     * Depends on nextCursor being reset to 0 wherever paging restarts.
     */
    protected boolean isFirstPage() {
        return nextCursor == 0;
    }

    @Override
    public void onRefresh() {
        // Paging state is reset and the list emptied before reload, so the response is handled as
        // a first page.
        pageIndex = 1;
        nextCursor = 0;
        dataType = 1;
        springView.changeFooter(512);
        clearAdapter();
        reload(false);
    }

    public void clearAdapter() {
        if (adapter != null) {
            adapter.clearFeeds();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        // Calls made after the last page are ignored, so no request is sent past the end.
        if (hasNext)
            loadFeeds(false);
    }

    void setupAdapterCallbacks() {

        adapter.setItemListener(new FeedItemListener() {
            @Override
            public void onItemClick(final FeedItemViewHolder holder) {
                // Only the viewer's own items open the delete popup; on another user's profile a
                // click does nothing.
                if (!hasUserId()) return;
                DeletePopupDialogHelper dialogHelper = new DeletePopupDialogHelper(getContext(), getCe(), getRpage(), getBlock());
                dialogHelper.showDialog(holder.itemView, new DeletePopupDialogHelper.DeleteListener() {
                    @Override
                    public void onDelete() {

                        final PresetConfirmDialog dialog = new PresetConfirmDialog(getContext(),
                                getString(R.string.wemedia_delete_title),
                                getString(R.string.wemedia_deletevideotip),
                                getString(R.string.wemedia_deletevideobutton),
                                com.iqiyi.comment.R.layout.sign_up_dialog3_new);
                        dialog.setListener(new PresetConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {

                                dialog.dismiss();
                                // For a selected holder, the draft is deleted through DraftService
                                // and dropped from the top items at once. Otherwise a server
                                // delete is sent with the feed's qcId and news id, and its result
                                // comes back as UserVideoDeleteEvent.
                                if (holder.isSelected()) {
                                    DraftService.deleteDraft(userId, holder.getDraft());
                                    adapter.removeTopItem(holder.getDraft());

                                    if (holder.getDraft() != null && holder.getDraft().entity != null) {
                                        String cacheId = holder.getDraft().entity.id;
                                    }
                                } else {
                                    // Stored so the delete result handler knows which feed to
                                    // remove.
                                    selectedFeed = holder.getFeed();
                                    String qcId = selectedFeed == null ? null : selectedFeed._getValue("qcId", String.class);
                                    UserVideoRequests.deleteVideo(
                                            getRxTaskID(),
                                            qcId,
                                            FeedInfoUtils.getNewsId(holder.getFeed())
                                    );
                                    new ClickPbParam(getView())
                                            .setBlock(getBlock())
                                            .setRseat("delete")
                                            .setContid(qcId)
                                            .send();
                                }

                            }

                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                });
            }

            @Override
            public void onItemShown(FeedItemViewHolder holder) {
                // contid starts empty and each handled status sets it to the item's id, so the
                // pingback after the switch reports which item was used; unhandled statuses send
                // an empty id.
                String contid = "";
                // Status 1 opens the gallery; 2 opens the video page; 10 and 12 open the upload
                // screen with the draft entity; 11 starts FeedLikeHelper with the draft's video
                // path, then opens the gallery.
                switch (holder.getStatus()) {
                    case 1:
                        openFeed(holder.getFeed());
                        contid = FeedInfoUtils.getNewsId(holder.getFeed()) + "";
                        break;
                    case 2:
                        contid = FeedInfoUtils.getNewsId(holder.getFeed()) + "";
                        int[] location = new int[2];
                        // location receives the item's on-screen x and y, which serve both as the
                        // scale-up start point and, together with the measured size, as the
                        // "card_video_location" bounds.
                        holder.itemView.getLocationOnScreen(location);
                        PageRouter.videoPage(FeedInfoUtils.getNewsId(holder.getFeed()))
                                .withOptionsCompat(ActivityOptionsCompat.makeScaleUpAnimation(holder.itemView,
                                        location[0],
                                        location[1],
                                        holder.itemView.getMeasuredWidth(),
                                        holder.itemView.getMeasuredHeight()
                                ))
                                .withFloatArray("card_video_location",
                                        new float[]{
                                                location[0],
                                                location[1],
                                                holder.itemView.getMeasuredWidth(),
                                                holder.itemView.getMeasuredHeight()
                                        })
                                .navigation();
                        break;
                    case 10:
                    case 12:
                        if (holder.getDraft().entity != null) {
                            contid = holder.getDraft().entity.id;
                        }
                        UserVideoUploadActivity.start(getContext(), holder.getDraft().entity);
                        break;
                    case 11:
                        if (holder.getDraft().entity != null) {
                            FeedLikeHelper.start(getContext(), userId, holder.getDraft().entity.videoPath, 1, "", null);
                            String cacheId = holder.getDraft().entity.id;
                        }
                        openFeed(holder.getFeed());
                        contid = FeedInfoUtils.getNewsId(holder.getFeed()) + "";
                        break;
                    default:
                        break;
                }
                new ClickPbParam(getView())
                        .setBlock(getBlock())
                        .setRseat(getBlock())
                        .setContid(contid)
                        .send();

            }
        });
    }


    void attachErrorOverlay() {
        // Places the error and empty overlay inside signContainer.
        getErrorOverlay().attach(signContainer);
    }

    private void openFeed(FeedJSONObject feed) {
        // Does nothing once the fragment is detached, because getActivity is then null.
        if (getActivity() == null) return;

        GalleryActivity2.start(getActivity(), FeedInfoUtils.getVideo(feed).url, JsonFieldHelper.getCoverUrl(feed));
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reads the id from the parent fragment's "userId" argument. A missing id falls back to
        // the logged-in user, which turns this into the own-profile view with drafts and delete
        // enabled.
        if (getParentFragment() != null && getParentFragment().getArguments() != null) {
            userId = getParentFragment().getArguments().getString("userId");
        }

        if (userId == null || userId.equals(PassportUtil.getUserId())) {
            userId = PassportUtil.getUserId();
        }


        // The three columns match spanCount in GridSpacingDecoration.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new FeedAdapter(getContext());
        springView.setCanLoadmore(true);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new GridSpacingDecoration());

        // Pull-to-refresh is off, so new pages come only from the auto load-more footer, and
        // onRefresh is not reached through a pull gesture.
        springView.setCanPullRefresh(false);
        springView.setFooter(new LoadingFooter());
        springView.setType(4);
        springView.setListener(this);
        springView.setAutoLoadmore(true);
        attachErrorOverlay();

        // Paging starts from a clean state, so the first response is handled as the first page.
        pageIndex = 1;
        nextCursor = 0;
        dataType = 1;

        setupAdapterCallbacks();

        reload(true);

    }

    protected boolean isDraftEnabled() {
        return true;
    }

    /**
     * Drafts are queried only for the viewer's own profile and only when isDraftEnabled is true;
     * they arrive separately through onDraftLoaded.
     */
    public void reload(boolean isFirstLoad) {

        if (!CountUtils.isOtherUser(userId) && isDraftEnabled()) {
            DraftService.queryDrafts(userId);
        }

        loadFeeds(isFirstLoad);
    }


    @Override
    public void onResume() {
        super.onResume();
        new ShowPbParam(getView())
                .setBlock(getBlock())
                .setItemlist("")
                .setS4("")
                .send();

        // Drafts are queried again each time the page resumes, so the list reflects drafts changed
        // while the page was hidden.
        if (!CountUtils.isOtherUser(userId) && isDraftEnabled()) {
            DraftService.queryDrafts(userId);
        }
    }

    protected boolean hasUserId() {
        return !CountUtils.isOtherUser(userId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDraftStatusChange(UGCPublicVideoUploadResultEvent event){
        if (!CountUtils.isOtherUser(userId) && isDraftEnabled()) {
            // Waits 1500 ms, then queries drafts again and reloads from the first page. Resetting
            // nextCursor makes the response handler clear the old feeds before adding the new
            // ones.
            signContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DraftService.queryDrafts(userId);
                    nextCursor = 0;
                    dataType = 1;
                    loadFeeds(false);
                }
            },1500);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDraftLoaded(UGCPublicVideoDraftEvent event) {
        // Drafts are shown only for a successful event that has an items list, and hasDrafts is
        // true only if that list is non-empty; any other case clears the top items.
        if (event.success && isDraftEnabled() && (event.data != null) && (event.data.items != null)) {
            hasDrafts = !event.data.items.isEmpty();
            adapter.setTopItems(event.data.items);
        } else {
            hasDrafts = false;
            adapter.clearTopItems();
        }

        adapter.notifyDataSetChanged();
        // Drafts fill the list, so an empty or error overlay left by the feed load is hidden.
        if (hasDrafts) {
            hideError();
        }
    }

    @Override
    public void onErrorRetry() {
        // Turns load-more back on after handleLoadError turned it off, then reloads with the
        // loading overlay.
        super.onErrorRetry();
        springView.setCanLoadmore(true);
        hideError();
        loadFeeds(true);
    }

    @Override
    public Map<String, String> onGetPingbackParams() {
        return PingbackParamsBuilder.create()
                .put("rpage", getRpage())
                .put("block", getBlock())
                .build();
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
    }

    @Override
    public void showError(int type) {
        super.showError(type);


        // Only the empty state (type 3) is customised. The tips view is hidden when hardware
        // encoding is unsupported; otherwise it shows grey plain text for another user, or a
        // button-styled prompt on the viewer's own profile. The direct view loses its click
        // listener and shows the error picture.
        if (type == 3) {
            if (getErrorOverlay().tipsView != null) {
                if (!VideoRecordActivityStartHelper.isHardwareEncodeSupported()) {
                    ViewUtil.setVisibility(getErrorOverlay().tipsView, View.GONE);
                } else {
                    ViewUtil.setVisibility(getErrorOverlay().tipsView, View.VISIBLE);
                    if (CountUtils.isOtherUser(userId)) {
                        getErrorOverlay().tipsView.setBackground(null);
                        getErrorOverlay().tipsView.setTextColor(getResources().getColor(com.iqiyi.comment.R.color.colora0a0a0));
                        getErrorOverlay().tipsView.setText("TA还没有发布作品");
                    } else {
                        getErrorOverlay().tipsView.setBackground(getResources().getDrawable(R.drawable.shape_button_empty_bg));
                        getErrorOverlay().tipsView.setTextColor(getResources().getColor(com.iqiyi.message.R.color.color_ffb500));
                        getErrorOverlay().tipsView.setText("点击发布你的第一个精彩视频");
                    }
                }
            }
            if(getErrorOverlay().directView != null) {
                getErrorOverlay().directView.setOnClickListener(null);
                getErrorOverlay().directView.setImageResource(R.drawable.error_pic);
            }

        }
    }

    @Override
    public void onErrorDirect() {
        super.onErrorDirect();
        // Recording starts only from the viewer's own empty profile.
        if (!CountUtils.isOtherUser(userId)) {
            VideoRecordActivityStartHelper.getInstance().start(
                    getActivity(),
                    null,
                    null,
                    6,
                    getRpage(),
                    "content",
                    "content"
                    );
        }

    }

    /**
     * Gives each cell a 1 dp gap, with the column taken as position % 3. Position 4 gives 1, a
     * middle cell, with spacing on all sides. Position 5 gives 2, a last-column cell, with no
     * right gap, and a first-column cell has no left gap. A position of -1 matches no column, so
     * the offsets stay unchanged.
     */
    class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        int spanCount = 3;

        public GridSpacingDecoration() {
        }

        private boolean isFirstColumn(int position) {
            return position % spanCount == 0;
        }

        private boolean isMiddleColumn(int position) {
            return position % spanCount == 1;
        }

        private boolean isLastColumn(int position) {
            return position % spanCount == 2;
        }

        /**
         * 1 dp converted to pixels for the current screen density.
         */
        private int spacing = SizeUtils.dp2px(1);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (isFirstColumn(position)) {
                outRect.set(0, spacing, spacing, spacing);
            } else if (isMiddleColumn(position)) {
                outRect.set(spacing, spacing, spacing, spacing);
            } else if (isLastColumn(position)) {
                outRect.set(spacing, spacing, 0, spacing);
            }
        }
    }

    enum LoadErrorType {
        TYPE_ERROR,
        TYPE_EMPTY,
    }
}
