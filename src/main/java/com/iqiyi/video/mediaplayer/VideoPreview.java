package com.iqiyi.video.mediaplayer;

import android.graphics.Bitmap;

/**
 * The preview session's frame extractor: keeps whom to hand the extracted frames to. The framework
 * hands each frame that a preview consumer extracts to the latest preview.
 */
public class VideoPreview {
    static VideoPreview latest;
    IExtractFrameFinish extractFrameFinishListener;

    public VideoPreview() {
        latest = this;
    }

    public static void onFrameExtracted(Bitmap frame) {
        VideoPreview preview = latest;
        if (preview != null && preview.extractFrameFinishListener != null) {
            preview.extractFrameFinishListener.OnExtractFrameFinish(frame);
        }
    }

    public void setExtractFrameFinishListener(IExtractFrameFinish listener) {
        extractFrameFinishListener = listener;
    }
}
