package com.iqiyi.video.ppq.camcorder;

/**
 * Set on the camera renderer to hear how a recording goes.
 */
public interface IRecordStatusListener {
}
