package com.iqiyi.wow.rotateplayer.core.play;

import android.view.ViewGroup;

import com.iqiyi.wow.BasePresenter;
import com.iqiyi.wow.PlayParams;
import com.iqiyi.wow.PlayerEventBus;
import com.iqiyi.wow.FeedbackHelper;
import com.iqiyi.wow.FloatingController;
import com.iqiyi.wow.PlayerContext;
import com.iqiyi.wow.PlayerType;
import com.iqiyi.wow.rotateplayer.core.rotate.RotateCoverScaler;

import venus.xproject.Feed;

/**
 * Plays the selected page's video in the page list's one player view and tells the page what the
 * player reports. A rotatable video turns against the phone, scaled to stay within the page,
 * unless rotation is locked.
 */
public class PlayerPresenter extends BasePresenter {
    final FloatingController player;
    final RotatePlayerView view;
    final RotateCoverScaler scaler = new RotateCoverScaler();
    boolean rotatable;
    boolean rotationLocked;

    public PlayerPresenter(FloatingController player, RotatePlayerView view) {
        super(player.getControl());
        this.player = player;
        this.view = view;
        // the player serves one page at a time: the last page's presenter stops hearing it
        PlayerEventBus.getInstance().remove(player.getControl());
        PlayerEventBus.getInstance().add(this).commit();
        view.setPresenter(this);
    }

    /** Puts the player under the page's views and plays its video from the start. */
    public void play() {
        ViewGroup page = (ViewGroup) view.getContentView();
        if (player.getParent() != page) {
            if (player.getParent() != null) {
                ((ViewGroup) player.getParent()).removeView(player);
            }
            page.addView(player, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        Feed feed = view.getFeed();
        if (feed == null || feed.video == null) {
            return;
        }
        PlayParams source = new PlayParams();
        source.playerType = PlayerType.PLAYERTYPE_PUMA.ordinal();
        source.tvid = feed.video.tvId;
        source.autoPlay = true;
        player.setRotation(0);
        player.setScaleX(1);
        player.setScaleY(1);
        player.play(source, true);
    }

    public void replay() {
        play();
    }

    public void togglePlay() {
        playerControl.togglePlayPause();
    }

    public void setRotatable(boolean rotatable) {
        this.rotatable = rotatable;
    }

    public void lockRotation() {
        rotationLocked = true;
    }

    public void unlockRotation() {
        rotationLocked = false;
    }

    /** The phone turned to offset degrees from upright. */
    public void rotate(float offset) {
        if (rotationLocked) {
            return;
        }
        Feed feed = view.getFeed();
        if (rotatable && feed != null && feed.video != null) {
            float scale = scaler.calculateScale(offset, feed.video.width, feed.video.height, player.getWidth(), player.getHeight());
            player.setRotation(-offset);
            player.setScaleX(scale);
            player.setScaleY(scale);
        }
        view.onRotationChanged(offset);
    }

    /** The page's video was reported: it is no longer played. */
    public void reportCurrent() {
        player.stop();
    }

    /** Not interested: the server leaves such videos out of later recommendations. */
    public void dislikeCurrent() {
        Feed feed = view.getFeed();
        if (feed != null && feed.feedId != null) {
            FeedbackHelper.markNotInterested(feed.feedId);
        }
    }

    @Override
    public boolean onPlayerReset() {
        view.onRenderStart(null);
        return false;
    }

    @Override
    public boolean onPlayerTimeUpdate(PlayerContext control, long totalDuration, long currentPosition) {
        view.onProgressUpdate(currentPosition, totalDuration);
        return false;
    }

    @Override
    public void onPlayerProgress(PlayerContext control, int cacheProgress, int cacheTotal) {
        view.onBufferingUpdate(cacheTotal > 0 ? cacheProgress * 100 / cacheTotal : 100);
    }

    @Override
    public void onPlayerRelease(PlayerContext control) {
        view.onPlayPause();
    }

    @Override
    public boolean onComplete(PlayerContext control) {
        view.onPlayComplete();
        return false;
    }

    @Override
    public void onPlayerData(PlayerContext control, Object error) {
        view.onPlayError(error);
    }
}
