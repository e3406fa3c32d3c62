/*
 * Shows one feed inside a circle card as a cover image and a title. The owning adapter calls bind
 * and setListener instead of bindData, whose override is empty. The stored feed, circle and
 * listenerRef are read when the item is tapped by the CircleFeedClickListener set on the root
 * layout in the constructor.
 */
package com.iqiyi.wow;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.iqiyi.libraries.utils.SizeUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import venus.DiscoverCircleEntity;
import venus.FeedJSONObject;
import venus.ImageEntity;
import venus.TitleEntity;

/**
 * 圈子卡片中的feed ViewHolder
 */
public class CircleFeedViewHolder extends DiscoverViewHolder<FeedJSONObject> {

    @BindView(R.id.root_layout)
    ViewGroup rootLayout;

    @BindView(R.id.feed_cover)
    BannerDraweeView feedCover;

    @BindView(R.id.feed_title)
    TextView feedTitle;

    FeedJSONObject feed;
    DiscoverCircleEntity circle;

    /**
     * Weak; stays null until setListener receives a non-null listener.
     */
    WeakReference<BannerClickListener> listenerRef;

    public CircleFeedViewHolder(View itemView) {
        super(itemView);
        setupClickListener();
    }

    @Override
    protected void bindData(FeedJSONObject feed) {

    }

    @Override
    protected void onAttached() {

    }

    @Override
    protected void onDetached() {

    }

    @Override
    protected void onRecycled() {

    }

    public void bind(FeedJSONObject feed, DiscoverCircleEntity circle) {
        this.feed = feed;
        this.circle = circle;
        // A null feed is still stored, so a later click reports null, but the views keep whatever
        // the previous bind showed.
        if (feed == null) {
            return;
        }

        DraweeStyleUtil.setCornerRadius(feedCover, SizeUtils.dp2px(5.0F));
        // A feed without cover images gives no URL.
        List<ImageEntity> covers = FeedInfoUtils.getCoverImages(this.feed);
        // A null cover list or an empty first URL hides the cover with GONE, and a later bind with
        // a URL makes it visible again.
        String cover = covers == null ? null : CoverUrlHelper.getFirstCoverUrl(covers);
        if (!TextUtils.isEmpty(cover)) {
            feedCover.setVisibility(View.VISIBLE);
            feedCover.setImageURI(cover);
        } else {
            feedCover.setVisibility(View.GONE);
        }

        TitleEntity titleEntity = FeedInfoUtils.getTitleEntity(this.feed);
        feedTitle.setText(getDisplayTitle(titleEntity));
    }

    /**
     * Prefers fantasyTitle and falls back to displayName when it is empty; a null entity gives an
     * empty string.
     */
    public static String getDisplayTitle(TitleEntity titleEntity) {
        if (titleEntity == null) {
            return "";
        }

        return TextUtils.isEmpty(titleEntity.fantasyTitle) ? titleEntity.displayName : titleEntity.fantasyTitle;
    }

    public void setListener(BannerClickListener listener) {
        if (listener == null) {
            return;
        }

        listenerRef = new WeakReference<>(listener);
    }

    void setupClickListener() {
        rootLayout.setOnClickListener(new CircleFeedClickListener(this));
    }
}
