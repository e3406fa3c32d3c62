/*
 * A FrameLayout that hosts the card video view inside an inner videoViewGroup created at
 * construction. addVideoView moves the given view into that group only in portrait mode, clearing
 * any earlier child and detaching the view from its old parent. It records the view as
 * currentVideoView whatever the mode. setWindowModeDirector links the director back to this
 * container. removeViewFromParent detaches views, rethrowing failures only in debug builds.
 */
package org.velreren.basecard.common.video.view.impl;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.velreren.basecard.common.statics.CardStatics;
import org.velreren.basecard.common.utils.CardLog;
import org.velreren.basecard.common.utils.ViewUtils;
import org.velreren.basecard.common.video.model.VideoWindowMode;
import org.velreren.basecard.common.video.player.impl.VideoTimeUtils;
import org.velreren.basecard.common.video.view.abs.VideoWindowContainer;
import org.velreren.basecard.common.video.view.abs.WindowModeDirector;
import org.velreren.basecore.widget.ptr.widget.PtrBaseView;

public class CardVideoWindowManager extends FrameLayout implements VideoWindowContainer {

    static String TAG = "CardVideoPlayer-CardVideoWindowManager";

    public View currentVideoView;

    public Rect currentVideoViewLocation = new Rect();

    public FrameLayout videoViewGroup;

    public PtrBaseView parentLayout;

    @Nullable
    public WindowModeDirector windowModeDirector;

    public CardVideoWindowManager(@NonNull Context context) {
        this(context, null);
    }

    public CardVideoWindowManager(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardVideoWindowManager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inner group is this layout's first child and the parent used for portrait video.
        videoViewGroup = new FrameLayout(context);
        addView(videoViewGroup);
    }

    @Override
    public void onVideoLocationChanged(Rect rect) {
    }

    @Override
    public void removeViewFromParent(View targetChild) {
        try {
            ViewUtils.removeFromParent(targetChild);
        } catch (Exception e) {
            if (CardStatics.isDebug()) {
                throw e;
            }
            CardLog.log(TAG, e);
        }
    }

    @Override
    public void addVideoView(View targetChild, Rect rect, VideoWindowMode windowMode) {

        try {
            //竖屏的时候 放在VideoViewGroup里面,横屏的时候 不做处理
            if (windowMode == VideoWindowMode.PORTRAIT) {

                // Skips reparenting when the view already sits in the group, so the same view is
                // not removed and re-added.
                if (videoViewGroup != targetChild.getParent()) {
                    CardLog.logTrace("CardVideoPlayer-CardVideoTrace", "time: ", VideoTimeUtils.getCurrentTime());
                    // The group holds at most one video view, so any earlier one is cleared first.
                    if (videoViewGroup.getChildCount() > 0) {
                        videoViewGroup.removeAllViews();
                    }
                    // The view must leave its old parent first, because Android's addView throws
                    // for a view that already has a parent.
                    ViewUtils.removeFromParent(targetChild);
                    CardLog.logTrace("CardVideoPlayer-CardVideoTrace", "time: ", VideoTimeUtils.getCurrentTime());
                    videoViewGroup.addView(targetChild);
                    CardLog.logTrace("CardVideoPlayer-CardVideoTrace", "time: ", VideoTimeUtils.getCurrentTime());
                } else {
                    CardLog.logTrace(TAG, "addVideoView mVideoViewGroup == view.getParent() ", videoViewGroup == targetChild.getParent());
                }
                // Forces visibility in portrait, since a reused view may have been hidden.
                if (targetChild.getVisibility() != VISIBLE) {
                    targetChild.setVisibility(VISIBLE);
                }
            }
        } catch (Exception e) {
            // Failures here are logged and never rethrown, unlike removeViewFromParent.
            CardLog.log(TAG, e);
        }


        // Recorded even in landscape or after a failed move, so it reflects the last requested
        // view, not where it sits.
        currentVideoView = targetChild;
    }


    @Override
    public Rect getCurrentVideoViewLocation() {
        return currentVideoViewLocation;
    }

    @Override
    public ViewGroup getVideoContainerLayout() {
        return videoViewGroup;
    }


    public void setCardVideoWindowManagerParent(PtrBaseView paramPtrBaseView) {
        parentLayout = paramPtrBaseView;

    }

    @Override
    public void setWindowModeDirector(WindowModeDirector windowModeDirector) {
        this.windowModeDirector = windowModeDirector;
        // The director must be non-null, since it is called immediately to point back at this
        // container.
        windowModeDirector.setVideoWindowContainer(this);
    }
}
