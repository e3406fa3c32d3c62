/*
 * Wraps an AAC MediaCodec created and started in the constructor; if that fails, codec stays null
 * and queueInput does nothing. Each queueInput copies one PCM chunk into an input buffer, then
 * drains every ready output buffer, writing samples only once setTrackIndex has given a
 * non-negative track. release drains once more before stopping the codec.
 */
package com.iqiyi.video.ppq.camcorder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Encodes 16-bit PCM to AAC and writes it to a muxer's track, which the caller has added.
 */
public class AudioEncoder {
    final AudioEncoderConfig config;
    final MediaMuxer muxer;
    final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    MediaCodec codec;
    int trackIndex = -1;

    public AudioEncoder(AudioEncoderConfig config, MediaMuxer muxer) {
        this.config = config;
        this.muxer = muxer;
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, config.sampleRate, config.channelCount);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitRate);
        try {
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
        } catch (Exception e) {
            Log.e("AudioEncoder", "no AAC encoder", e);
            codec = null;
        }
    }

    public void setTrackIndex(int trackIndex) {
        this.trackIndex = trackIndex;
    }

    /** The play time of this many bytes of PCM. */
    public long samplesToMicros(int bytes) {
        // Two bytes per 16-bit sample: 4096 bytes of stereo at 44100 Hz give 4096000000 / 176400 =
        // 23219 µs; a zero channelCount or sampleRate throws ArithmeticException.
        return bytes * 1000000L / (2L * config.channelCount * config.sampleRate);
    }

    public void queueInput(byte[] data, int length, long ptsUs) {
        if (codec == null) {
            return;
        }
        // Waits up to 10 ms for a free input buffer; when none comes, this chunk is not queued,
        // but output is still drained.
        int index = codec.dequeueInputBuffer(10000);
        if (index >= 0) {
            ByteBuffer input = codec.getInputBuffer(index);
            input.clear();
            input.put(data, 0, length);
            codec.queueInputBuffer(index, 0, length, ptsUs, 0);
        }
        drain();
    }

    void drain() {
        int index;
        // Polls without waiting until no output is ready; negative codes such as a format change
        // are passed over, since the track comes from the caller.
        while ((index = codec.dequeueOutputBuffer(info, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
            if (index < 0) {
                continue;
            }
            // Codec config data is never written as a sample.
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && trackIndex >= 0 && muxer != null) {
                muxer.writeSampleData(trackIndex, codec.getOutputBuffer(index), info);
            }
            codec.releaseOutputBuffer(index, false);
        }
    }

    public void release() {
        if (codec != null) {
            drain();
            codec.stop();
            codec.release();
            // Nulled so a second release and later queueInput calls do nothing.
            codec = null;
        }
    }
}
