/*
 * Binds one discover circle entry into a card: a header with the community's cover, name, join
 * status and description, plus a horizontal RecyclerView of the circle's feeds fed by the inner
 * CircleFeedAdapter. bindData stores the entity in the circle field, which the adapter, the card
 * click listener, the drag callback and getFeedIds read later; listenerRef is likewise read by the
 * click listener, the drag callback and every feed holder bind. A recycled view pool takes effect
 * only at the next bindData, and each bind with a non-null entity sends a show pingback with the
 * feed ids.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.libraries.utils.ScreenUtils;
import com.iqiyi.libraries.utils.SizeUtils;
import com.iqiyi.pingbackapi.pingback.params.ShowPbParam;

import java.lang.ref.WeakReference;

import venus.DiscoverCircleEntity;
import venus.FeedJSONObject;

/**
 * 发现-Tab-圈子
 */
public class CircleCardViewHolder extends DiscoverViewHolder<DiscoverCircleEntity>{

    /**
     * initViews reads these views from the constructor, so they must already be bound when
     * super(itemView) returns.
     */
    @BindView(R.id.scroll_layout)
    ScrollLayout scrollLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.container)
    View container;

    @BindView(R.id.circle_info_container)
    ConstraintLayout circleInfoLayout;

    @BindView(R.id.circle_info_cover)
    SimpleDraweeView circleInfoCover;

    @BindView(R.id.circle_info_name)
    TextView circleName;

    @BindView(R.id.circle_info_status)
    TextView circleStatus;

    @BindView(R.id.circle_info_desc)
    TextView circleDesc;

    protected CircleFeedAdapter feedAdapter;
    protected LinearLayoutManager layoutManager;

    /**
     * Anchor view for the show pingback sent in bindData.
     */
    View anchor;

    /**
     * Last entity given to bindData, possibly null; click and drag handlers read it at event time,
     * not at bind time.
     */
    DiscoverCircleEntity circle;
    /**
     * Weak, so the card does not keep the listener alive; every reader must handle both a null
     * reference and a cleared one.
     */
    WeakReference<BannerClickListener> listenerRef;
    /**
     * Optional pool shared with other lists; applied on each bindData when non-null.
     */
    RecyclerView.RecycledViewPool recycledViewPool;

    public CircleCardViewHolder(View itemView, View anchor) {
        super(itemView);
        this.anchor = anchor;
        initViews(itemView);
    }

    /**
     * Screen width minus five dimension resources, summed as floats and truncated once; e.g. a
     * 1080 px screen with 600.5 + 12 + 12 + 16 + 16 = 656.5 gives 1080 - 656 = 424 px. The result
     * is not clamped at zero.
     */
    int getCircleWidth(Context context){
        float width = context.getResources().getDimension(R.dimen.discover_circle_t_width)+
                context.getResources().getDimension(R.dimen.discover_circle_t_left_margin)+
                context.getResources().getDimension(R.dimen.discover_circle_t_right_margin)+
                context.getResources().getDimension(R.dimen.discover_circle_b_left_margin)+
                context.getResources().getDimension(R.dimen.discover_circle_b_right_margin);
        return ScreenUtils.getScreenWidth() - (int)width;
    }

    @Override
    protected void onAttached() {

    }

    @Override
    protected void onDetached() {

    }

    public void setRecycledViewPool(RecyclerView.RecycledViewPool pool) {
        this.recycledViewPool = pool;
    }

    void initViews(View view) {
        // The max width is set only on ConstraintLayout params, the type that has
        // matchConstraintMaxWidth; setting the params again requests a new layout with the cap.
        ViewGroup.LayoutParams params = circleInfoLayout.getLayoutParams();
        if (params instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) params).matchConstraintMaxWidth = getCircleWidth(view.getContext());
            circleInfoLayout.setLayoutParams(params);
        }

        layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(0, 4, 0));

        initDragCallback();

        DraweeStyleUtil.setCornerRadius(circleInfoCover, SizeUtils.dp2px(5.0F));

        // The listener keeps this holder and reads listenerRef and circle when tapped, so later
        // binds need no new listener.
        container.setOnClickListener(new CircleCardClickListener(this));
    }

    /**
     * A null listener is ignored, so any earlier listener stays in place.
     */
    public void setListener(BannerClickListener listener) {
        if (listener == null) {
            return;
        }

        listenerRef = new WeakReference<>(listener);
    }

    @Override
    protected void bindData(DiscoverCircleEntity circle) {
        this.circle = circle;

        // On the first bind the pool is set before the adapter is attached.
        if (recycledViewPool != null) {
            recyclerView.setRecycledViewPool(recycledViewPool);
        }

        // One adapter per holder; later binds only hand it a new circle.
        if (feedAdapter == null) {
            feedAdapter = new CircleFeedAdapter();
            recyclerView.setAdapter(feedAdapter);
        }

        // Resets the horizontal list so a recycled card does not keep the previous circle's scroll
        // offset.
        recyclerView.scrollToPosition(0);

        // With a null entity the adapter and header keep the previous circle's content and no
        // pingback is sent, although the circle field is already null.
        if (circle != null){
            feedAdapter.setCircle(circle);

            if (circle.community != null){
                circleInfoCover.setImageURI(circle.community.headImageUrl);
                circleName.setText(circle.community.title);

                // Joined communities always show the label, using discover_mine_cmy when tag is
                // empty; others show it only for a non-empty tag, using INVISIBLE so the label
                // keeps its space.
                if (circle.community.joined){
                    circleStatus.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(circle.community.tag)){
                        circleStatus.setText(R.string.discover_mine_cmy);
                    }else{
                        circleStatus.setText(circle.community.tag);
                    }

                    circleStatus.setBackgroundResource(R.drawable.discover_joined_tag_bg);
                }else{
                    if (TextUtils.isEmpty(circle.community.tag)){
                        circleStatus.setVisibility(View.INVISIBLE);
                    }else{
                        circleStatus.setVisibility(View.VISIBLE);
                        circleStatus.setText(circle.community.tag);
                    }

                    circleStatus.setBackgroundResource(R.drawable.discover_join_tag_bg);
                }

                circleDesc.setText(circle.community.desc);
            }

            //圈子feed出现收集pb
            (new ShowPbParam(anchor)).setBlock("circle_card").setRnlist(getFeedIds()).send();
        }
    }

    @Override
    protected void onRecycled() {

    }

    /**
     * Inner class so bindFeedHolder can read the outer listenerRef; it keeps its own circle, set
     * only through setCircle, and uses a single view type.
     */
    public class CircleFeedAdapter extends RecyclerView.Adapter {

        protected DiscoverCircleEntity circle;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createFeedHolder(parent, viewType);
        }

        @NonNull
        public CircleFeedViewHolder createFeedHolder(@NonNull ViewGroup parent, int type) {
            // Inflated with the parent for layout params but not attached, since RecyclerView
            // attaches item views itself.
            return new CircleFeedViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.view_circle_feeds_item, parent, false)
            );
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindFeedHolder((CircleFeedViewHolder) holder, position);
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        public void bindFeedHolder(@NonNull CircleFeedViewHolder holder, int position) {
            // The listener is fetched on each bind; when it is missing or cleared the holder keeps
            // its earlier one, because setListener ignores null.
            holder.bind(getFeedAt(position), circle);
            holder.setListener(listenerRef == null ? null : listenerRef.get());
        }

        @Override
        public int getItemCount() {
            // Zero when either the circle or its feed list is null.
            return circle != null && circle.feeds != null ? circle.feeds.size() : 0;
        }

        public void setCircle(DiscoverCircleEntity circle) {
            this.circle = circle;
            // Every new circle triggers a full refresh of all items.
            notifyDataSetChanged();
        }

        public FeedJSONObject getFeedAt(int index) {
            // Returns null for a null circle or feed list, or an index outside 0 to size - 1; bind
            // then stores the null feed but leaves the old cover and title shown.
            return circle != null && circle.feeds != null && index >= 0 && circle.feeds.size() > index ? circle.feeds.get(index) : null;
        }
    }

    /**
     * Only onRelease acts: when refresh is true it fires any click listener on scrollLayout via
     * callOnClick, then reports the current circle's community, or null, as a community action.
     */
    void initDragCallback() {
        ScrollHeaderView headerView = new ScrollHeaderView(itemView.getContext());
        scrollLayout.setHeaderView(headerView);
        scrollLayout.setLoadAble(true);
        scrollLayout.setOnDragCallBack(new OnDragCallBack() {
            @Override
            public void onDragStart() {

            }

            @Override
            public void onThresholdChanged(boolean above) {

            }

            @Override
            public void onRelease(boolean refresh) {
                if (refresh) {
                    scrollLayout.callOnClick();
                    BannerClickListener listener = listenerRef == null ? null : listenerRef.get();
                    if (listener != null) {
                        listener.onCommunityAction(circle == null ? null : circle.community, scrollLayout);
                    }
                }
            }
        });
    }

    /**
     * Joins the news id of each feed in list order with commas and no trailing comma, e.g. three
     * feeds with ids a, b, c give "a,b,c"; a null or empty list appends nothing.
     */
    String getFeedIds() {
        StringBuilder ids = new StringBuilder();

        if (circle != null && circle.feeds != null && circle.feeds.size() > 0) {
            for (int i = 0; i < circle.feeds.size(); i++) {
                FeedJSONObject feedJSONObject = circle.feeds.get(i);
                ids.append(FeedInfoUtils.getNewsId(feedJSONObject));
                if (i < circle.feeds.size() - 1) {
                    ids.append(",");
                }
            }
        }

        return ids.toString();
    }
}
