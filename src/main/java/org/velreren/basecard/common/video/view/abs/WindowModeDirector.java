package org.velreren.basecard.common.video.view.abs;

/** Decides the window mode of a page's video; it is given the container that shows the video. */
public interface WindowModeDirector {

    void setVideoWindowContainer(VideoWindowContainer container);
}
