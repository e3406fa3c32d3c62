package com.iqiyi.video.mediaplayer;

/**
 * The preview session's frame extractor: keeps whom to hand the extracted frames to.
 */
public class VideoPreview {
    IExtractFrameFinish extractFrameFinishListener;

    public void setExtractFrameFinishListener(IExtractFrameFinish listener) {
        extractFrameFinishListener = listener;
    }
}
