package org.velreren.basecard.common.video;

import org.velreren.basecard.common.video.actions.abs.IPageLifeCycleObserver;
import org.velreren.basecard.common.video.player.abs.ICardVideoManager;
import org.velreren.basecard.common.video.player.abs.ICardVideoPlayer;

/**
 * Change the orientation with the life cycle change or video full screen change.
 */
public interface IPageOrientationChanger extends IPageLifeCycleObserver {

    void changeOrientation(int orientation, boolean isActive);

    void restoreOrientation();

    void bindVideoPlayer(ICardVideoManager videoManager, ICardVideoPlayer player);

    void onFullScreenChanged(boolean isFullScreen);

    void setSensorEnabled(boolean enabled);

    void syncOrientation(boolean landScape);

    /** True while the page keeps its orientation (no rotation with the device). */
    boolean isOrientationLocked();
}
