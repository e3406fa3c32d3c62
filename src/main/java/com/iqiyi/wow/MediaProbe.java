package com.iqiyi.wow;

import com.android.share.opengles.ffmpeg.H264MediaRecoder;

/**
 * Reads a media file's parameters through the encoder library, for files that the system
 * retriever describes only in part.
 */
public class MediaProbe {

    public static MediaMetadata probe(String path) {
        int[] param = H264MediaRecoder.getVideoParameter(path);
        MediaMetadata metadata = new MediaMetadata();
        metadata.width = param[0];
        metadata.height = param[1];
        metadata.duration = param[2];
        metadata.angle = param[3];
        return metadata;
    }
}
