package com.iqiyi.video.ppq.camcorder;

/**
 * Told the result code of an encoding, by TextureMovieEncoder and VideoCameraGLView.
 */
public interface IEncoderResultsListener {
    void onEncoderResults(int result);
}
