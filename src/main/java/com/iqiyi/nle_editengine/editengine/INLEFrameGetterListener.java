package com.iqiyi.nle_editengine.editengine;

/**
 * Gets a frame asked of the engine; null when there is none.
 */
public interface INLEFrameGetterListener {
    void OnGotFramePicture(EditEngine_Struct.VideoFramePicture picture);
}
