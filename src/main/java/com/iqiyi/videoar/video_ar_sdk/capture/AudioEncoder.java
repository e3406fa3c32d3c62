/*
 * Encodes PCM audio to AAC with MediaCodec and writes the output as one track of a MediaMuxer.
 * prepare creates and starts the codec, queueInputData feeds input while recording is true, and
 * drain pulls encoded buffers and writes them as samples. The muxer starts only on the second call
 * to startMuxerWhenReady on this instance. drain makes one such call when the output format
 * arrives and then blocks until muxerStarted becomes true, so another caller must make the other
 * call. setMuxer must run before that format arrives, or no track is added.
 */
package com.iqiyi.videoar.video_ar_sdk.capture;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

@TargetApi(18)
public class AudioEncoder {
    public MediaCodec codec;
    MediaCodec.BufferInfo bufferInfo;

    float gain;
    String tag = getClass().getSimpleName();
    int startCount;
    /**
     * Both flags are polled in loops, such as drain waiting for muxerStarted, and are written from
     * other methods, so volatile makes those writes visible to the looping thread.
     */
    volatile boolean muxerStarted;
    volatile boolean recording;

    MediaMuxer muxer;
    public int trackIndex;

    public native byte[] ProcessAudioData(int nSize, int dSource, float gain, byte[] buffer, int bufferLen, float gaina);

    long lastTimestamp = -1;

    public void setGain(float f) {
        gain = f;
    }

    public void setMuxer(MediaMuxer mediaMuxer) {
        // Locks this instance, whereas drain locks the muxer object itself around addTrack and
        // writeSampleData.
        synchronized (this) {
            muxer = mediaMuxer;
        }
    }

    public void queueInputData(ByteBuffer buffer, int len, long time) {
        if (recording == false) return;
        // The input buffer array is fetched once, and indexes from dequeueInputBuffer point into
        // it.
        ByteBuffer[] buffers = codec.getInputBuffers();
        while (recording) {
            // Waits up to 10000 microseconds (10 ms) per try; a negative index means no free
            // buffer, and the loop retries until one frees up or recording turns false, in which
            // case the data is not queued.
            int index = codec.dequeueInputBuffer(10000);
            if (index < 0) continue;

            ByteBuffer data = buffers[index];
            ((Buffer) data).clear();
            // The queued size is len, not the number of bytes copied, so len must match the bytes
            // put; for example, 4096 remaining bytes with len 4096 queues all of them.
            if (buffer != null) data.put(buffer);
            // A negative len marks end of stream: an empty buffer is queued with the EOS flag,
            // which drain later sees and stops on.
            if (len < 0) {
                len = 0;
                codec.queueInputBuffer(index, 0, len, time, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            } else codec.queueInputBuffer(index, 0, len, time, 0);
            break;
        }
    }

    public void setRecording(boolean b) {recording = b;}
    public boolean isRecording() {return recording;}

    public boolean prepare(int channel) {
        // Fixed at 44100 Hz, AAC LC and 192000 bit/s; the max input size scales with channels, for
        // example channel 2 gives 32768 bytes.
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, channel);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 192000);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16384 * channel);

        // If the encoder cannot be created, prepare returns false and codec keeps its earlier
        // value; configure and start are not in the try, so their exceptions reach the caller.
        try {
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        } catch (IOException e) {
            Log.d(tag, "MediaCodec createEncoder throws an exception");
            return false;
        }

        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();

        bufferInfo = new MediaCodec.BufferInfo();
        // Resetting the counter and flag means a fresh session needs two new startMuxerWhenReady
        // calls before samples can be written.
        startCount = 0;
        muxerStarted = false;

        return true;
    }

    public boolean isMuxerStarted() {return muxerStarted;}

    public float getGain() { return gain; }

    public void drain() {
        ByteBuffer buffer;
        int index;

        // codec is null until prepare has created it.
        if (codec == null) {
            Log.d(tag, "drain: audio thread quit mc null");
            return;
        }

        ByteBuffer[] codecOutput = codec.getOutputBuffers();

        while (recording) {
            index = codec.dequeueOutputBuffer(bufferInfo, 10000);

            // No output ready within 10 ms ends this pass; the caller has to call drain again to
            // collect later output.
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) break;
            else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                codecOutput = codec.getOutputBuffers();
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The output format is expected once per session, since a second format would mean
                // adding a second track to a muxer that is already running.
                if (muxerStarted) {
                    throw new RuntimeException("format changed twice");
                }
                MediaFormat format = codec.getOutputFormat();
                // With no muxer set, no track is added and muxerStarted stays false, so the next
                // non-empty sample reaches the muxerStarted check below.
                if (muxer != null) {
                    synchronized (muxer) {
                        trackIndex = muxer.addTrack(format);
                    }
                    // 等待另一路轨道加入后 muxer 启动
                    if (!startMuxerWhenReady()) {
                        while (recording && !muxerStarted) {
                            try {
                                Thread.sleep(10);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else if (index < 0) {
                Log.w(tag, "drain:unexpected result from encoder#dequeueOutputBuffer: " + index);
            } else {
                buffer = codecOutput[index];
                if (buffer == null) {
                    throw new RuntimeException("encoderOutputBuffer " + index + " was null");
                }

                // Codec config data has its size set to 0 so it is not written as a sample.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    Log.d(tag, "drain:BUFFER_FLAG_CODEC_CONFIG");
                    bufferInfo.size = 0;
                }

                if (bufferInfo.size != 0) {
                    if (!muxerStarted) {
                        throw new RuntimeException("drain:muxer hasn't started");
                    }
                    if (muxer != null) {
                        synchronized (muxer) {
                            muxer.writeSampleData(trackIndex, buffer, bufferInfo);
                        }
                    }
                }

                // Every output buffer is released whether or not it was written; buffers held back
                // would leave the codec with none to fill.
                codec.releaseOutputBuffer(index, false);
                // Leaves the loop after the buffer that carries the end-of-stream flag queued by
                // queueInputData.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        }
    }

    /**
     * Counts calls on this instance: only the second call starts the muxer and returns true, the
     * first and any later calls return false, and muxer must be set before the second call.
     */
    public synchronized boolean startMuxerWhenReady() {
        startCount ++;
        if (startCount == 2) {
            muxer.start();
            muxerStarted = true;
            return true;
        }
        return false;
    }
}
