package org.velreren.video.embedded.videopreview.callback;

/** Told when the preview has not enough items held for its next page. */
public interface IVideoPreviewPagerCallback {

    void onNeedMore();
}
