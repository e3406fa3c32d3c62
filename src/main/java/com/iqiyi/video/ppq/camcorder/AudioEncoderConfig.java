package com.iqiyi.video.ppq.camcorder;

/**
 * The AAC output of an AudioEncoder: 16-bit PCM input of channelCount channels at sampleRate.
 */
public class AudioEncoderConfig {
    public int channelConfig;
    public int sampleRate;
    public int bitRate;
    public int channelCount;
}
