/*
 * Backs a comment list with one fixed video header in front of the comments. Position 0 is always
 * the header, with its own view type; other positions go to the base adapter, shifted by the
 * header count. createHeaderHolder builds the header from the stored display type, feeds info and
 * presenter, so those setters must run before the list creates it; the header's view is then
 * passed to Callback2. Data changes reach Callback2 through an observer registered while the
 * adapter is attached. A bind with payloads on the header refreshes its stats instead of
 * rebinding.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.comment.viewholder.CommentBaseHolder;
import com.iqiyi.paopao.tool.uitls.PPScreenUtils;
import com.velreren.shortvideo.videocap.utils.OrientationUtils;

import org.velreren.basecore.widget.drawable.CircleLoadingDrawable;

import java.util.List;

import venus.FeedsInfo;
import venus.VideoEntity;

public class VideoHeaderAdapter extends CommentHeaderAdapter {

    AdapterObserver observer;
    FeedsInfo feedsInfo;
    AutoPlayFeedPresenter listener2;
    byte displayType;
    Callback2 callback;
    VideoHolder headerHolder;

    public VideoHeaderAdapter(Context context) {
        super(context);
    }

    public void setDisplayType(byte displayType) {
        this.displayType = displayType;
    }

    @Override
    public int getItemViewType(int position) {
        //位置0的始终为头部
        if (position == 0) {
            return 273;
        }
        // With one header, position 3 becomes base position 2.
        return getBaseItemViewType(position - getHeaderCount());
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A new observer is registered on each attach and removed on detach, so onDataChanged
        // reaches the callback only while the adapter is attached.
        observer = new AdapterObserver();
        registerAdapterDataObserver(observer);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List list) {
        bindItem((CommentBaseHolder) holder, position, list);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        unregisterAdapterDataObserver(observer);
    }

    public void bindItem(@NonNull CommentBaseHolder holder, int position, @NonNull List<Object> payloads) {
        // A partial bind applies only to the header: position 0, a VideoHolder and a non-empty
        // payload list. Anything else falls back to the base bind.
        if (position != 0
                || !(holder instanceof VideoHolder)
                || ListUtils.isEmpty(payloads)) {
            super.bindItem(holder, position);
        } else {
            ((VideoHolder) holder).refreshInfo(feedsInfo);
        }
    }

    @Override
    public int getHeaderCount() {
        return 1;
    }

    public void setListener(AutoPlayFeedPresenter listener) {
        listener2 = listener;
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    public void setFeedsInfo(FeedsInfo feedsInfo) {
        this.feedsInfo = feedsInfo;
    }

    @Override
    protected CommentBaseHolder createHeaderHolder(View view) {
        // The passed view is replaced by a freshly inflated header layout. The holder is kept in
        // headerHolder so that refresh can reach it.
        view = View.inflate(context, 2130968758, null);
        headerHolder = new VideoHolder(view, feedsInfo);
        headerHolder.bind(displayType, context, feedsInfo, listener2);
        if (callback != null) {
            callback.onHeaderViewCreated(headerHolder.getView());
        }
        return headerHolder;
    }

    public void refresh() {
        // Does nothing until the header holder exists.
        if (headerHolder != null) {
            headerHolder.refreshInfo(feedsInfo);
        }
    }

    class AdapterObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            if (callback != null) {
                callback.onDataChanged();
            }
        }
    }

    public interface Callback2 {
        void onDataChanged();

        void onHeaderViewCreated(View view);
    }

    /**
     * Header view holder: sizes a placeholder to the video's display area, binds the info view and
     * cover image, and responds to the inline player through PlayableHolder.
     */
    public static class VideoHolder extends CommentBaseHolder implements PlayableHolder {

        @BindView(2131821254)
        ViewGroup contentContainer;

        @BindView(2131821255)
        View placeHolder;

        @BindView(2131821256)
        SimpleDraweeView videoArea;

        @BindView(2131821258)
        BarrageToggleView barrageController;

        @BindView(2131821260)
        VideoDetailInfoView infoView;
        @BindView(2131821259)
        View barrageCover;

        byte displayType;
        FeedsInfo feedsInfo;

        public VideoHolder(View itemView, FeedsInfo feedsInfo) {
            super(itemView);
            this.feedsInfo = feedsInfo;
            ButterKnife.bind(this, itemView);
        }

        public void bind(byte displayType, Context context, FeedsInfo feedsInfo, AutoPlayFeedPresenter listener) {
            this.displayType = displayType;
            ViewGroup.LayoutParams lp = placeHolder.getLayoutParams();

            // Display type 1 sizes the placeholder from the video's aspect ratio below a top
            // padding. Any other type makes it the full screen height, plus the navigation bar
            // height when the activity has one.
            if (displayType == 1) {
                barrageController.applyBackgroundColor();
                //更新content的topPadding
                contentContainer.setPadding(0, context.getResources().getDimensionPixelSize(2131361954) + TransitionUtil.getStatusBarHeight(context), 0, 0);
                if (listener != null) {
                    listener.setBarrageView(barrageController);
                }
                VideoEntity video = FeedInfoUtils.getVideo(feedsInfo);
                // Without a video entity the ratio defaults to 16:9, so a 1080 px wide screen
                // gives 1080 / 1.778 = 607 px.
                float rate = video == null ? 16.0f / 9 : (float) (video.width * 1.0 / video.height);

                lp.height = (int) (PPScreenUtils.getScreenWidth() / rate);
            } else {
                lp.height = PPScreenUtils.getScreenHeight();
                if (context instanceof Activity) {
                    if (OrientationUtils.hasNavigationBar((Activity) context)) {
                        lp.height = PPScreenUtils.getScreenHeight() + PPScreenUtils.getNavigationBarHeight(context);
                    }
                }
            }
            placeHolder.setLayoutParams(lp);
            infoView.bind(feedsInfo);

            GenericDraweeHierarchy hierachry = videoArea.getHierarchy();
            hierachry.setFadeDuration(150);
            hierachry.setPlaceholderImage(new CircleLoadingDrawable(), ScalingUtils.ScaleType.CENTER_CROP);
            hierachry.setBackgroundImage(null);
            // The cover comes from the feeds info given to the constructor, while the info view
            // and aspect ratio use the one passed to bind.
            String url = CoverUrlHelper.getFirstCoverUrl(FeedInfoUtils.getCoverImages(this.feedsInfo));
            if (!TextUtils.isEmpty(url)) {
                videoArea.setImageURI(url);
            }
        }

        public void refreshInfo(FeedsInfo feedsInfo) {
            // Only the info view's stats are refreshed; the argument isn't read.
            infoView.refreshStats();
        }

        @Override
        public View getView() {
            // This placeholder is also the view handed to Callback2.onHeaderViewCreated.
            return placeHolder;
        }

        @Override
        public void setInlinePlayerEnabled(boolean b) {
            // Only display type 1 toggles the barrage cover: it is visible while inline play is
            // enabled and gone otherwise.
            if (displayType == 1 && barrageCover != null) {
                barrageCover.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        }

        public FeedsInfo getFeedsInfo() {
            return feedsInfo;
        }

        @Override
        public Object getBean() {
            return getFeedsInfo();
        }

        @Override
        public void prepareHolder() {

        }

        @Override
        public void releaseHolder() {
        }

        @Override
        public void setProgress(int duration) {
        }

        @Override
        public void onPlaybackStopped() {
            // When playback stops, the cover image view is hidden, and nothing in this holder
            // shows it again.
            videoArea.setVisibility(View.GONE);
        }

        @Override
        public void onPlayerEvent(Object event) {

        }

        @Override
        public void showPlayingState() {
            //nothing to do in detail
        }

        @Override
        public void setListener(FeedPlayerListener listener) {

        }
    }
}
