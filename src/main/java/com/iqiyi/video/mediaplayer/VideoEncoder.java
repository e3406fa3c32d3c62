package com.iqiyi.video.mediaplayer;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * The device's video encoders, as the recorder's start and the editor ask after them.
 */
public class VideoEncoder {

    /** True when the device has an H.264 encoder other than the platform's software ones. */
    public static boolean deviceSupportHwEncoder() {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            String name = info.getName();
            if (!info.isEncoder() || name.startsWith("OMX.google.") || name.startsWith("c2.android.")) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if ("video/avc".equalsIgnoreCase(type)) {
                    return true;
                }
            }
        }
        return false;
    }
}
