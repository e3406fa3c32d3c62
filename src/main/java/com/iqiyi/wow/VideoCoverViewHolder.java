/*
 * Shows a video card's cover image sized to the video's shape, and changes the cover and play icon
 * as inline playback starts and stops. onBindFeeds keeps the bound feed in feedsInfo2 for
 * isPlaying and getBean. The player side drives onPlaybackStopped, onPlayerEvent, releaseHolder
 * and showPlayingState through listener and the PlayableHolder calls. Tapping play notifies the
 * listener and sends a "pause" tracking event.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnSingleClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.libraries.utils.CollectionUtils;
import com.iqiyi.libraries.utils.ScreenUtils;

import java.util.List;

import venus.FeedsInfo;
import venus.ImageEntity;
import venus.VideoEntity;

public class VideoCoverViewHolder extends BaseBlockViewHolder implements PlayableHolder, LifecycleHolder {

    @BindView(2131820990)
    SimpleDraweeView imageView;
    @BindView(com.iqiyi.card.R.id.play_icon)
    ImageView playIcon;

    /**
     * Last feed bound by onBindFeeds. isPlaying and getBean read it.
     */
    FeedsInfo feedsInfo2;

    int screenWidth;
    FeedPlayerListener listener;

    public VideoCoverViewHolder(Context context, ViewGroup parent) {
        super(context, parent, 2130968691);
        // The screen width is read once at construction, so later binds size covers against that
        // value.
        this.screenWidth = ScreenUtils.getScreenWidth();
    }

    @Override
    public void setListener(FeedPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBindFeeds(FeedsInfo feedsInfo) {
        super.onBindFeeds(feedsInfo);
        this.feedsInfo2 = feedsInfo;
        List<ImageEntity> images = FeedInfoUtils.getCoverImages(feedsInfo);
        VideoEntity video = FeedInfoUtils.getVideo(feedsInfo);
        if (!CollectionUtils.isNullOrEmpty(images)) {
            ImageEntity imageEntity = images.get(0);
            imageView.setImageURI(imageEntity.urlHq);
            // A portrait video takes two thirds of the screen width; otherwise the cover fills the
            // parent. Height is wrap_content, and the aspect ratio is width/height. Example:
            // screen 1080 and video 720×1280 give width 720 and ratio 0.5625. The video is
            // dereferenced whenever cover images exist.
            if (video.width < video.height) {
                imageView.getLayoutParams().width = screenWidth * 2 / 3;
            } else {
                imageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            imageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageView.setAspectRatio(1.0F * video.width / video.height);
        }
    }

    @Override
    public View getView() {
        return imageView;
    }

    @Override
    public void setInlinePlayerEnabled(boolean enabled) {

    }

    @Override
    public void setProgress(int progress) {

    }

    @Override
    public void onPlaybackStopped() {
        // Hides the cover and sets the play icon's stopped image. releaseHolder shows the cover
        // again.
        imageView.setVisibility(View.INVISIBLE);
        playIcon.setImageResource(2130837903);
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPlayerEvent(Object obj) {
        playIcon.setImageResource(2130837879);
    }

    @Override
    public boolean isPlaying() {
        // True whenever the bound feed has a video with a positive tvId. Player callbacks do not
        // change the result.
        return (feedsInfo2 != null && FeedInfoUtils.getVideo(feedsInfo2) != null && FeedInfoUtils.getVideo(feedsInfo2).tvId > 0L);
    }

    /**
     * The listener is told first, then a "pause" event is sent with the rpage and block read from
     * the play icon's view tree.
     */
    @OnSingleClick(2131820991)
    public void onPlayClick() {
        if (listener != null) {
            listener.onVisibilityChanged(this);
        }
        TrackContext trackContext = new TrackContext();
        TrackUtils.fillFromViewTree(playIcon, null, this, null, null, trackContext, null);
        CardRegistry.getListener().sendEvent(trackContext.rpage, trackContext.block, "pause", trackContext.toFullMap());
    }

    @Override
    public Object getBean() {
        return feedsInfo2;
    }

    @Override
    public void prepareHolder() {

    }

    @Override
    public void releaseHolder() {
        // Shows the cover again and sets the same icon that onPlayerEvent and showPlayingState
        // use.
        imageView.setVisibility(View.VISIBLE);
        playIcon.setImageResource(2130837879);
    }

    @Override
    public void showPlayingState() {
        playIcon.setImageResource(2130837879);
    }
}
