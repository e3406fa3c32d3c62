package com.iqiyi.video.ppq.camcorder;

/**
 * Told by TextureMovieEncoder when the encoder has started.
 */
public interface IEncoderStartListener {
    void onStartEncode();
}
