package com.iqiyi.mp.feed;

import android.text.TextUtils;

import com.iqiyi.upload.sdk.api.video.model.UploadParams;

/**
 * The creator pages' feeds: what their upload sends.
 */
public class FeedManager {
    /** The upload of a feed's video and cover; null without a video. */
    public static UploadParams createUploadParams(String videoPath, String coverPath, String feedItemId, String businessType, String fromSource, boolean pgc) {
        if (TextUtils.isEmpty(videoPath)) {
            return null;
        }
        UploadParams params = new UploadParams();
        params.videoPath = videoPath;
        params.coverPath = coverPath;
        params.feedItemId = feedItemId;
        params.businessType = businessType;
        params.fromSource = fromSource;
        params.pgc = pgc;
        return params;
    }
}
