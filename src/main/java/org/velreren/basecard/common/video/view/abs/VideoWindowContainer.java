package org.velreren.basecard.common.video.view.abs;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import org.velreren.basecard.common.video.model.VideoWindowMode;

/** The layer of a page that the playing video's view is moved into, over the cards. */
public interface VideoWindowContainer {

    void onVideoLocationChanged(Rect rect);

    void removeViewFromParent(View targetChild);

    void addVideoView(View targetChild, Rect rect, VideoWindowMode windowMode);

    Rect getCurrentVideoViewLocation();

    ViewGroup getVideoContainerLayout();

    void setWindowModeDirector(WindowModeDirector windowModeDirector);
}
