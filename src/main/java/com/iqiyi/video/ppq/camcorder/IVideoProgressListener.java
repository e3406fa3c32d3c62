package com.iqiyi.video.ppq.camcorder;

/**
 * Progress of a transcode, from 0 to 1, and the decoder's error codes.
 */
public interface IVideoProgressListener {
    void onVideoProgress(double progress);

    void onDecoderError(int errorCode);
}
