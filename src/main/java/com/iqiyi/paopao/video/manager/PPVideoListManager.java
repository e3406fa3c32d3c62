/*
 * Keeps at most one video current in a scrolling list by listening to RecyclerView scroll events
 * and page lifecycle events. Once the playing position leaves the visible range, the view is
 * released and parked in mPendingReleaseView. When scrolling stops with mAutoPlay on, the first
 * cached visible view that passes the play check becomes current and is started after a Handler
 * delay. Parked views are stopped in posted tasks, and a new drag cancels every queued task. On
 * destroy the manager cancels posts, clears its cache and drops its entry from the static registry
 * keyed by owner tag.
 */
package com.iqiyi.paopao.video.manager;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;

import org.velreren.android.corejar.debug.DebugLog;
import com.iqiyi.paopao.video.PPVideoView;
import com.iqiyi.paopao.video.VideoOwner;

import java.util.HashMap;

/*
    整个Activity/Fragment里，无论列表的数量多少，只能有一个视频在播放

    页面销毁后，管理器也要销毁
 */
public class PPVideoListManager extends RecyclerView.OnScrollListener implements LifecycleObserver {

    VideoOwner mVideoOwner;
    /**
     * Maps adapter position to its video view. The idle scan looks up each visible position here,
     * and a missing key gives null and is skipped.
     */
    SparseArray<PPVideoView> mViewCache;

    /**
     * -1 means nothing is playing. The field starts at Java's 0, and with no current view the
     * first idle pass resets it to -1 before scanning.
     */
    int mPlayingPosition;
    /**
     * A view that has already been released but not yet stopped. The posted tasks stop it and then
     * clear this field.
     */
    PPVideoView mPendingReleaseView;
    PPVideoView mCurrentView;
    /**
     * Gates the idle-time selection. When false, idle scrolling neither checks nor starts views,
     * but onScrolled still releases them.
     */
    boolean mAutoPlay;

    public PPVideoListManager() {
    }

    /**
     * Static, so its entries outlive any one page. onDestroy removes this manager's entry by owner
     * tag.
     */
    static HashMap<String, PPVideoListManager> sManagers = new HashMap<>();

    private static String getOwnerKey(@NonNull VideoOwner owner) {
        return owner.getOwnerTag();
    }

    /**
     * Cancels queued start and stop tasks first so none runs after the page is gone, then empties
     * the cache and unregisters.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        DebugLog.log("PPVideoListManager", mVideoOwner.getOwnerTag(), " onDestroy");
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mViewCache.clear();
        if (mVideoOwner != null) {
            sManagers.remove(getOwnerKey(mVideoOwner));
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        DebugLog.log("PPVideoListManager", mVideoOwner.getOwnerTag(), " onPause");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        DebugLog.log("PPVideoListManager", mVideoOwner.getOwnerTag(), " onResume");
    }

    @Override
    public void onScrollStateChanged(RecyclerView rv, int newState) {
        super.onScrollStateChanged(rv, newState);

        // A drag or fling cancels queued tasks, including a start queued by the last idle pass.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
            mHandler.removeCallbacksAndMessages(null);
        } else if (mAutoPlay && newState == RecyclerView.SCROLL_STATE_IDLE && rv.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();

            // Both return -1 for an empty list. The scan then tries only position -1, finds no
            // view and starts nothing.
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();

            if (mPlayingPosition != -1) {
                if (mCurrentView == null) {
                    mPlayingPosition = -1;
                } else {
                    // The current view is dropped if its position left first..last, its player is
                    // inactive, or the still-visible check fails. For example, playing at 3 with
                    // 5..9 visible fails the range test.
                    if (mPlayingPosition < first || mPlayingPosition > last || !mCurrentView.isPlayerActive() || !VideoVisibility.isStillVisible(mCurrentView)) {
                        mCurrentView.release(false);
                        mPendingReleaseView = mCurrentView;
                        mCurrentView = null;
                        mPlayingPosition = -1;
                    }
                }
            }
            // 延迟处理已离开可见区域的视频
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 50 ms later. If the start task fires at 100 ms, it finds the field
                    // already cleared and skips the stop.
                    if (mPendingReleaseView != null) {
                        VideoPlayHelper.stopPlay(mPendingReleaseView);
                        mPendingReleaseView = null;
                    }
                }
            }, 50);

            if (mPlayingPosition == -1) {
                // Scans visible positions in order, takes the first view that passes the play
                // check and returns, so each idle pass queues at most one start.
                for (int i = first; i <= last; i++) {
                    PPVideoView view = mViewCache.get(i);
                    if (view != null && VideoVisibility.isVisibleToPlay(view)) {
                        mCurrentView = view;
                        mPlayingPosition = i;

                        // A drag within 100 ms cancels this through removeCallbacksAndMessages. It
                        // reads mCurrentView when it runs, not when it is posted.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mPendingReleaseView != null) {
                                    VideoPlayHelper.stopPlay(mPendingReleaseView);
                                    mPendingReleaseView = null;
                                }

                                if (mCurrentView != null) {
                                    VideoPlayHelper.startPlay(mCurrentView, true);
                                }
                            }
                        }, 100);

                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        super.onScrolled(rv, dx, dy);

        // Runs on every scroll step and checks only the range, not player state or visibility. The
        // released view waits in mPendingReleaseView until the next idle pass posts its stop.
        if (mPlayingPosition != -1 && mCurrentView != null && rv.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
            if (layoutManager.findFirstVisibleItemPosition() > mPlayingPosition || layoutManager.findLastVisibleItemPosition() < mPlayingPosition) {
                mCurrentView.release(false);
                mPendingReleaseView = mCurrentView;

                mCurrentView = null;
                mPlayingPosition = -1;
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop() {
        DebugLog.log("PPVideoListManager", mVideoOwner.getOwnerTag(), " onStop");
    }

    /**
     * Shared by all posted tasks, so removeCallbacksAndMessages(null) cancels starts and stops
     * alike.
     */
    Handler mHandler;
}
