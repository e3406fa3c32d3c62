/*
 * Encodes recorded video and audio on Android and delivers the result either into an MP4 file
 * through MediaMuxer or as framed packets written to caller-supplied output streams. A constructor
 * sets up the video encoder, the optional AAC encoder and the optional muxer, then starts one
 * drain thread per encoder. The video encoder is a hardware MediaCodec fed through an input
 * Surface, or a native x264 encoder when a video stream is given and the utility flag enables it.
 * Callers render into getInputSurface or use the handle from getX264Handle, push PCM through
 * fillAudioBuffer and set timestamps, until stopEncoding joins the threads and releases
 * everything. The two drain threads meet at the muxer: each adds its track and waits for the
 * other, and whichever gets there first starts it; the stop flag and thread references are static,
 * so all instances share them.
 */
package com.iqiyi.video.ppq.camcorder;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;

import com.android.share.opengles.ffmpeg.H264MediaRecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.cocos2dx.lib.ppq.encoder.EncoderUtils;

/**
 * Each instance is single-use: the constructor starts encoding, stopEncoding tears it down, and
 * nothing here restarts the codecs afterwards.
 */
public final class VideoEncoderCore {
    private static final String TAG = "VideoEncoderCore";

    private boolean hasAudio = false;
    private MediaCodec videoCodec;
    private Surface inputSurface;
    private MediaMuxer muxer;
    private MediaCodec audioCodec;
    private ByteBuffer[] audioInputBuffers;
    private ByteBuffer[] audioOutputBuffers;
    private ByteBuffer audioInputBuffer; // reuse for input
    private MediaCodec.BufferInfo videoBufferInfo;
    private MediaCodec.BufferInfo audioBufferInfo;
    private int videoTrackIndex;
    private int audioTrackIndex;
    private int audioInputIndex;
    private boolean muxerStarted;
    /**
     * Static, so building any instance resets it to false and stopEncoding on any instance sets
     * it, which ends the drain loops of every running thread as well as the wait in
     * fillAudioBuffer.
     */
    private static boolean stopRequested;
    private File outputFile;
    private EncoderCallback callback;
    /**
     * Default 10,000 µs (1/100 s), used only to push forward a video pts that would not advance:
     * last 40,000 and next 40,000 becomes 50,000.
     */
    private long frameDurationUs = 1_000_000 / 100;
    /**
     * Caller-set clock, always used as the pts on the x264 path, and on the MediaCodec path while
     * ptsSubUs is negative.
     */
    private long timestampUs;
    /**
     * Last pts written per track, -1 before the first sample, so a first pts of 0 still counts as
     * advancing.
     */
    private long lastVideoPtsUs;
    private long lastAudioPtsUs;
    /**
     * Static: each new instance replaces videoThread, and audioThread when audio is configured,
     * and stopEncoding joins whichever threads they refer to at that moment.
     */
    private static VideoOutputThread videoThread;
    private static AudioOutputThread audioThread;
    private boolean audioTrackAdded;
    private boolean videoTrackAdded;
    private FileOutputStream videoStream;
    private FileOutputStream audioStream;
    /**
     * Scratch buffers for stream packets, reused across frames and reallocated only when a packet
     * needs more room than they have.
     */
    private byte[] videoFrameBuf;
    private byte[] audioFrameBuf;
    /**
     * Set by the constructor for two listed device models; it makes whichever thread starts the
     * muxer write a 1-byte audio sample right after start.
     */
    private boolean vivoWorkaround = false;
    /**
     * Stays 0 on the MediaCodec path, which is how stopEncoding knows to skip the native stop
     * call.
     */
    private int x264Handle = 0;

    public interface EncoderCallback {}

    /**
     * Builds an H.264 encoder and everything around it and starts the drain threads, so output
     * begins as soon as input arrives. At least one of outputFile, videoStream and audioStream
     * must be non-null, or IOException is thrown. A MediaCodec with Surface input is created
     * unless videoStream is set and the x264 flag is on, even when only audioStream was given.
     */
    public VideoEncoderCore(int width, int height, int bitRate, AudioParams audioParams,
            File outputFile, FileOutputStream videoStream, FileOutputStream audioStream, EncoderCallback callback, int orientationHint)
            throws IOException {
        if (outputFile == null && videoStream == null && audioStream == null) {
            throw new IOException("Output file or stream must be set!");
        }

        videoBufferInfo = new MediaCodec.BufferInfo();
        audioBufferInfo = new MediaCodec.BufferInfo();
        this.outputFile = outputFile;
        this.videoStream = videoStream;
        this.audioStream = audioStream;
        this.callback = null;

        /**
         * start init encoder
         */
        useX264 = EncoderUtils.isUseX264Encode();
        x264Handle = 0 ;
        MediaFormat videoFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        // Frame rate 20 and a key frame every 2 seconds are fixed; only size and bitrate come from
        // the caller, and the native encoder receives only width and height.
        videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 20);
        videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);
        Log.d(TAG, "format: " + videoFormat+"bitRate "+bitRate);
        if ((videoStream != null)&&(useX264)){
            Log.i(TAG, "h264_encoder_init width "+ width+"height "+height );
            x264Handle = H264MediaRecoder.h264_encoder_init(width,height);
        }else {
            videoCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            videoCodec.configure(videoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            inputSurface = videoCodec.createInputSurface();
            videoCodec.start();
        }
       /**
        *end init encoder
        */

        if (audioParams != null) {
            // Only CHANNEL_IN_STEREO counts as two channels; any other config value is encoded as
            // mono.
            int channelCount = (audioParams.channelConfig == AudioFormat.CHANNEL_IN_STEREO) ? 2 : 1;
            MediaFormat audioFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC,
                    audioParams.sampleRate, channelCount);
            audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);

            audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, 128_000);
            // AAC-LC at a fixed 128 kbps; maxInputSize requests the input buffer size that each
            // chunk passed to fillAudioBuffer has to fit.
            audioFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, audioParams.maxInputSize);
            audioCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            audioCodec.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            audioCodec.start();
            // Buffer arrays are fetched once here; fillAudioBuffer indexes the input array with
            // the index the codec returns.
            audioInputBuffers = audioCodec.getInputBuffers();
            audioOutputBuffers = audioCodec.getOutputBuffers();
            hasAudio = true;
        }

        // The MP4 muxer exists only with an output file; without one, both threads send their data
        // to the FileOutputStreams.
        if (outputFile != null) {
            muxer = new MediaMuxer(outputFile.toString(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        }
        // Orientation is applied only for positive values; 0 or negative leaves the muxer default.
        if (muxer != null && orientationHint > 0) {
            muxer.setOrientationHint(orientationHint);
        }

        // -1 marks tracks not yet added; the drain threads assign them when each encoder reports
        // its output format.
        videoTrackIndex = -1;
        audioTrackIndex = -1;
        muxerStarted = videoTrackAdded = audioTrackAdded = false;
        // Reset here because stopEncoding leaves the shared flag true, and the new threads would
        // otherwise exit on their first timeout.
        stopRequested = false;
        lastVideoPtsUs = -1;
        lastAudioPtsUs = -1;

        // The video drain thread starts on both video paths; the audio one only when an AAC
        // encoder exists.
        videoThread = new VideoOutputThread();
        videoThread.start();

        if (hasAudio) {
            audioThread = new AudioOutputThread();
            audioThread.start();
        }

        Log.i(TAG, "setup encoder succeeded");
        String model = android.os.Build.MODEL;
        if (model.equalsIgnoreCase("vivo X5L") || model.equalsIgnoreCase("vivo Y23L")) {
            vivoWorkaround = true;
        }
    }

    /**
     * @param useHevc 是否使用h265编码
     */
    public VideoEncoderCore(int width, int height, int bitRate, AudioParams audioParams,
                            File outputFile, FileOutputStream videoStream, FileOutputStream audioStream, EncoderCallback callback, Boolean useHevc, int orientationHint)
            throws IOException {
        // Same setup as the other constructor, except that useHevc selects video/hevc for the
        // MediaCodec path; the native x264 path ignores it. useHevc is unboxed, so passing null
        // throws NullPointerException.
        if (outputFile == null && videoStream == null && audioStream == null) {
            throw new IOException("Output file or stream must be set!");
        }

        videoBufferInfo = new MediaCodec.BufferInfo();
        audioBufferInfo = new MediaCodec.BufferInfo();
        this.outputFile = outputFile;
        this.videoStream = videoStream;
        this.audioStream = audioStream;
        this.callback = null;

        /**
         * start init encoder
         */
        useX264 = EncoderUtils.isUseX264Encode();
        x264Handle = 0 ;
        String mime = "video/avc";
        if (useHevc){
            mime = "video/hevc";
        }
        MediaFormat videoFormat = MediaFormat.createVideoFormat(mime, width, height);
        videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 20);
        videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);
        Log.d(TAG, "format: " + videoFormat+"bitRate "+bitRate);
        if ((videoStream != null)&&(useX264)){
            Log.i(TAG, "h264_encoder_init width "+ width+"height "+height );
            x264Handle = H264MediaRecoder.h264_encoder_init(width,height);
        }else {
            // Recomputed with the same result as above, so the format and the created codec always
            // use the same MIME type.
            mime = "video/avc";
            if (useHevc){
                mime = "video/hevc";
            }
            videoCodec = MediaCodec.createEncoderByType(mime);
            videoCodec.configure(videoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            inputSurface = videoCodec.createInputSurface();
            videoCodec.start();
        }
        /**
         *end init encoder
         */

        if (audioParams != null) {
            int channelCount = (audioParams.channelConfig == AudioFormat.CHANNEL_IN_STEREO) ? 2 : 1;
            MediaFormat audioFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC,
                    audioParams.sampleRate, channelCount);
            audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);

            audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, 128_000);
            audioFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, audioParams.maxInputSize);
            audioCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            audioCodec.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            audioCodec.start();
            audioInputBuffers = audioCodec.getInputBuffers();
            audioOutputBuffers = audioCodec.getOutputBuffers();
            hasAudio = true;
        }

        if (outputFile != null) {
            muxer = new MediaMuxer(outputFile.toString(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        }
        if (muxer != null && orientationHint > 0) {
            muxer.setOrientationHint(orientationHint);
        }

        videoTrackIndex = -1;
        audioTrackIndex = -1;
        muxerStarted = videoTrackAdded = audioTrackAdded = false;
        stopRequested = false;
        lastVideoPtsUs = -1;
        lastAudioPtsUs = -1;

        videoThread = new VideoOutputThread();
        videoThread.start();

        if (hasAudio) {
            audioThread = new AudioOutputThread();
            audioThread.start();
        }

        Log.i(TAG, "setup encoder succeeded");
        String model = android.os.Build.MODEL;
        if (model.equalsIgnoreCase("vivo X5L") || model.equalsIgnoreCase("vivo Y23L")) {
            vivoWorkaround = true;
        }
    }
    /**
     * Surface the caller renders frames into; null on the x264 path, where no video MediaCodec
     * exists.
     */
    public Surface getInputSurface() {
        return inputSurface;
    }

    /**
     * Read from EncoderUtils at construction; together with a non-null videoStream it picks the
     * native path in both the constructor and VideoOutputThread.
     */
    private boolean useX264 ;

    /**
     * Changes the target bitrate of the running MediaCodec encoder; it needs the MediaCodec path
     * and a call before stopEncoding, since videoCodec is null otherwise.
     */
    public void updateBitrate(int bitrate) {
        Bundle param = new Bundle();
        param.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bitrate);
        videoCodec.setParameters(param);
        Log.i(TAG, "updateBitrate " + bitrate);
    }

    /**
     * Sets the pts of the next video packets: every x264 packet, and every MediaCodec packet while
     * ptsSubUs is negative, takes this value instead of the encoder's own.
     */
    public void setTimestampUs(long ptsUs) {
        timestampUs = ptsUs;
    }

    /** From now on a frame keeps the codec's own time, less this offset (the recording's start). */
    public void setPtsSub(long ptsSub) {
        ptsSubUs = ptsSub;
    }

    /**
     * Negative, the default -1, keeps timestampUs in use; 0 or more switches to encoder pts minus
     * this value, e.g. encoder pts 5,200,000 with offset 5,000,000 gives 200,000.
     */
    private long ptsSubUs = -1;

    /**
     * Copies one PCM chunk into a free AAC input buffer and queues it with ptsUs. It runs on the
     * caller's thread and blocks, waiting up to 10 ms per dequeue and sleeping 20 ms between
     * tries, until a buffer frees up; once stop is requested it gives up and the chunk is dropped.
     * Audio must have been configured, since audioCodec is null otherwise.
     */
    public void fillAudioBuffer(byte[] buf, int size, long ptsUs) {
        while (true) {
            audioInputIndex = audioCodec.dequeueInputBuffer(10_000);
            if (audioInputIndex >= 0) {
                audioInputBuffer = audioInputBuffers[audioInputIndex];
                // Writing from position 0 replaces any earlier content; put throws
                // BufferOverflowException when size exceeds the room left in the codec buffer.
                audioInputBuffer.position(0);
                audioInputBuffer.put(buf, 0, size);
                audioCodec.queueInputBuffer(audioInputIndex, 0, size, ptsUs, 0);
                break;
            } else if (stopRequested) {
                break;
            }
            Log.d(TAG, "fillAudioBuf fail due to mAudioInputBufIndex: " + audioInputIndex);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 0 unless the constructor took the native path, where h264_encoder_init supplies the value.
     */
    public int getX264Handle() {
        return x264Handle;
    }

    /**
     * Spacing added when a video pts would not move past the previous one; see lastVideoPtsUs.
     */
    public void setFrameDurationUs(long frameDurationUs) {
        this.frameDurationUs = frameDurationUs;
    }

    /**
     * Ends input, waits for the drain threads and releases both encoders, the native encoder and
     * the muxer. Each thread gets at most one second, after which the codecs are stopped
     * regardless.
     */
    public void stopEncoding() {
        if (videoCodec != null) {
            // Ends the Surface input so the encoder can flush the frames it holds; the native path
            // has no codec to signal.
            videoCodec.signalEndOfInputStream();
        }
        // The threads leave their loops only when a dequeue times out with this flag set, so
        // output a codec still holds is drained first.
        stopRequested = true;
        try {
            if (videoThread != null) {
                videoThread.join(1000);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        try {
            if (audioThread != null) {
                audioThread.join(1000);
            }
        } catch (Exception e) {
        }
        if (videoCodec != null) {
            videoCodec.stop();
            videoCodec.release();
            videoCodec = null;
        }
        if (audioCodec != null) {
            audioCodec.stop();
            audioCodec.release();
            audioCodec = null;
        }
        // Stopped only after the video thread has had its chance to exit, since that thread polls
        // this handle.
        if (x264Handle != 0){
            H264MediaRecoder.h264_encoder_stop(x264Handle);
        }
        // stop throws when the muxer was never started, for example when a track never reported
        // its format; the error is logged and release still runs.
        if (muxer != null) {
            try {
                muxer.stop();
            } catch (Exception e) {
                Log.e(TAG, "Muxer close error. No data was written");
            }
            muxer.release();
            muxer = null;
        }
    }

    /**
     * Drains the video encoder. On the native path it polls h264 output and writes framed packets
     * to videoStream; on the MediaCodec path it dequeues encoded buffers, adjusts their timestamps
     * and sends them to the muxer or videoStream.
     */
    public final class VideoOutputThread extends Thread {
        private VideoEncoderCore encoder;
        public VideoOutputThread() {
            super();
            encoder = VideoEncoderCore.this;
        }

        @Override
        public void run() {
            // Same test as the constructor, so this branch runs exactly when x264Handle came from
            // h264_encoder_init.
            if ((videoStream != null)&&(useX264)){
                Log.i(TAG, "x264 encoder  ");
                for (;!stopRequested;){

                    // A fresh 2 MB array on every poll; h264_encoder_get_streaming fills it and
                    // returns the byte count, and zero or less means nothing is ready yet.
                    byte[] frame = new byte[2*1024*1024];

                    int frame_len = H264MediaRecoder.h264_encoder_get_streaming(x264Handle,frame);

                    Log.i(TAG, "==encoder : stream len =  "+ frame_len);
                    if (frame_len > 0){
                        boolean isKeyFrame = false;
                        boolean hasSps = false;
                        boolean hasSei = false;

                        // length of the SPS/PPS prefix
                        int spsPos = 0;
                        // offset of the frame data written after the prefix
                        int framePos = 0;
                        int shift;

                        // A 4-byte start code followed by header byte 103 (0x67, an H.264 SPS)
                        // marks output that begins with parameter sets.
                        if (frame[0] == 0 && frame[1] == 0 && frame[2] == 0 && frame[3] == 1 && frame[4] == 103 ) {
                            hasSps = true;
                            Log.i(TAG, "hasSps ");
                        }

                        // In such output, the first 3-byte start code followed by NAL header 6
                        // (SEI) ends the SPS/PPS prefix, and the first followed by 101 (0x65, IDR
                        // slice) marks where the key frame begins. Both scans stop at frame_len-4,
                        // so index shift+3 stays in range.
                        if (hasSps){
                            //sps pps
                            for ( shift = 1; shift < frame_len-4; shift++){
                                if (frame[shift] == 0 && frame[shift+1] == 0 && frame[shift+2] == 1 && frame[shift+3] == 6) {
                                    hasSei = true;
                                    Log.i(TAG, "find  SEI " + shift);
                                    spsPos = shift;
                                    break;
                                }
                            }

                            // Example: SEI at 30 and IDR at 60 give spsPos 30 and framePos 60;
                            // with no SEI and IDR at 60, spsPos becomes 60 and framePos is set
                            // from it further down.
                            for ( shift = 1; shift < frame_len - 4; shift++){
                                if (frame[shift] == 0 && frame[shift+1] == 0 && frame[shift+2] == 1 && frame[shift+3] == 101) {
                                    isKeyFrame = true;
                                    if (hasSei) {
                                        framePos = shift;
                                    } else {
                                        spsPos = shift;
                                    }
                                    Log.i(TAG, "find  keyframe spspps " + spsPos + "seipos " + framePos);
                                    break;
                                }
                            }

                        }

                        // Packet layout used for all video stream output: 00 00 00 01, then pts in
                        // milliseconds and payload length, each a 4-byte big-endian int, then the
                        // payload. Example: timestampUs 1,234,567 gives pts_ms 1234, written as 00
                        // 00 04 D2.
                        byte[] usStream = new byte[12+spsPos];
                        int pts_ms = (int) (timestampUs / 1000);
                        if (isKeyFrame){
                            Log.i(TAG, "pos  "+ spsPos);
                            //spspps
                            System.arraycopy(frame, 0,usStream, 12, spsPos);
                            usStream[0] = (byte) (0x00);
                            usStream[1] = (byte) (0x00);
                            usStream[2] = (byte) (0x00);
                            usStream[3] = (byte) (0x01);

                            usStream[4] = (byte) (pts_ms >>> 24);
                            usStream[5] = (byte) (pts_ms >> 16);
                            usStream[6] = (byte) (pts_ms >> 8);
                            usStream[7] = (byte) pts_ms;

                            usStream[8] = (byte) (spsPos >>> 24);
                            usStream[9] = (byte) (spsPos >> 16);
                            usStream[10] = (byte) (spsPos >> 8);
                            usStream[11] = (byte) spsPos;

                            try {
                                if (videoStream != null) {
                                    videoStream.write(usStream, 0, spsPos + 12);
                                    Log.i(TAG, "spspps: %d " + spsPos);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // With an SEI the frame packet starts at the IDR, so the SEI bytes between
                        // spsPos and framePos go into neither packet; without one a key frame
                        // starts at spsPos. Output with no IDR match keeps framePos 0 and is sent
                        // whole.
                        if (hasSei){
                            frame_len -= framePos;
                        }else {
                            if (isKeyFrame){
                                frame_len -= spsPos;
                                framePos = spsPos;
                            }
                        }

                        // Key frames get one extra header byte: the 0x00 written at index 12 turns
                        // the IDR's 3-byte start code into 00 00 00 01, and the length field
                        // counts it. Example: frame_len 5000 after trimming gives a 5013-byte
                        // packet with length field 5001.
                        byte[] usStream_frame = new byte[(isKeyFrame ? 12+1 : 12)+frame_len];
                        if (isKeyFrame){
                            System.arraycopy(frame, framePos,usStream_frame, 12+1, frame_len);
                        }else {
                            System.arraycopy(frame, framePos,usStream_frame, 12, frame_len);
                        }
                        usStream_frame[0] = (byte) (0x00);
                        usStream_frame[1] = (byte) (0x00);
                        usStream_frame[2] = (byte) (0x00);
                        usStream_frame[3] = (byte) (0x01);
                        usStream_frame[4] = (byte) (pts_ms >>> 24);
                        usStream_frame[5] = (byte) (pts_ms >> 16);
                        usStream_frame[6] = (byte) (pts_ms >> 8);
                        usStream_frame[7] = (byte) pts_ms;

                        if (isKeyFrame) {
                            int nal_len = frame_len + 1;
                            usStream_frame[8] = (byte) (nal_len >>> 24);
                            usStream_frame[9] = (byte) (nal_len >> 16);
                            usStream_frame[10] = (byte) (nal_len >> 8);
                            usStream_frame[11] = (byte) nal_len;
                            usStream_frame[12] = (byte) 0x00;
                        }else {
                            usStream_frame[8] = (byte) (frame_len >>> 24);
                            usStream_frame[9] = (byte) (frame_len >> 16);
                            usStream_frame[10] = (byte) (frame_len >> 8);
                            usStream_frame[11] = (byte) frame_len;
                        }

                        try {
                            if (videoStream != null) {
                                videoStream.write(usStream_frame, 0, usStream_frame.length);
                                Log.i(TAG, "frame_len: %d " + frame_len);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        try {
                            // No output yet: wait 50 ms before polling again, with the stop flag
                            // checked on each pass.
                            Thread.sleep(50);
                        } catch (InterruptedException e){
                            e.printStackTrace();
                        }
                    }
                }
                return;
            }
            Log.i(TAG, "mediacodec encoder  ");
            // Array-based buffer access, refreshed whenever the codec reports
            // INFO_OUTPUT_BUFFERS_CHANGED.
            ByteBuffer[] encoderOutputBuffers = videoCodec.getOutputBuffers();
            for (;;) {
                // 10 ms timeout; only a timeout while stop is requested ends the loop, so the
                // thread keeps draining for as long as the encoder returns buffers.
                int encoderStatus = videoCodec.dequeueOutputBuffer(videoBufferInfo, 10000);
                if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (stopRequested) {
                        break;
                    }
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    encoderOutputBuffers = videoCodec.getOutputBuffers();
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat format = videoCodec.getOutputFormat();
                    Log.d(TAG, "encoder output format changed: " + format);
                    if (muxer != null) {
                        synchronized (muxer) {
                            // Track adds and the muxer start happen under the muxer lock, which
                            // the audio thread also takes.
                            videoTrackIndex = muxer.addTrack(format);
                            videoTrackAdded = true;
                        }
                        if (hasAudio) {
                            // This wait has no timeout. It returns after the audio thread has
                            // added its track, or once stop is requested.
                            while (!audioTrackAdded && !stopRequested) {
                                try {
                                    Thread.sleep(10);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Whichever drain thread reaches this block first starts the muxer;
                        // muxerStarted makes the other one skip it.
                        synchronized (muxer) {
                            if (!muxerStarted) {
                                muxer.start();
                                muxerStarted = true;
                                // On the listed models, a 1-byte sample is written on the audio
                                // track right after start, using a copy of the audio BufferInfo.
                                if (vivoWorkaround && audioTrackIndex >= 0) {
                                    byte[] bytes = new byte[1];
                                    ByteBuffer buf = ByteBuffer.wrap(bytes);
                                    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                                    info.set(audioBufferInfo.offset, 1, audioBufferInfo.presentationTimeUs, audioBufferInfo.flags);
                                    muxer.writeSampleData(audioTrackIndex, buf, info);
                                }
                            }
                        }
                    }
                } else if (encoderStatus < 0) {
                    // let's ignore it
                    Log.w(TAG, "unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus);
                } else {
                    // A non-negative status indexes the output array; the buffer is released at
                    // the end of this branch whether or not it was written.
                    ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                    if (encodedData == null) {
                        throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
                    }

                    int flags = videoBufferInfo.flags;
                    // Buffers of size 0 are released without writing; with a muxer present, data
                    // arriving before it has started is treated as fatal.
                    if (videoBufferInfo.size != 0) {
                        if (muxer != null && !muxerStarted) {
                            throw new RuntimeException("muxer hasn't started");
                        }

                        encodedData.position(videoBufferInfo.offset);
                        encodedData.limit(videoBufferInfo.offset + videoBufferInfo.size);
                        // The caller's timestampUs is used while no offset is set, otherwise
                        // encoder pts minus the offset; the check below then forces the value to
                        // grow strictly, so the output never repeats or steps back.
                        videoBufferInfo.presentationTimeUs = ptsSubUs < 0 ? timestampUs : videoBufferInfo.presentationTimeUs - ptsSubUs;
                        if (videoBufferInfo.presentationTimeUs <= lastVideoPtsUs) {
                            videoBufferInfo.presentationTimeUs = lastVideoPtsUs + frameDurationUs;
                        }
                        lastVideoPtsUs  = videoBufferInfo.presentationTimeUs;

                        // Without an output file every buffer goes to videoStream; with one,
                        // codec-config buffers (the parameter sets) go to videoStream when it is
                        // set and all other buffers go to the muxer, so with both outputs the
                        // stream gets only configuration data.
                        if (outputFile == null || (videoBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            if (videoStream != null) {
                                // 12-byte header plus payload, e.g. a 100-byte buffer becomes a
                                // 112-byte packet, with the payload copied to index 12 onward.
                                int usStreamLen = videoBufferInfo.size + 8 + 4;
                                int pts_ms = (int) (videoBufferInfo.presentationTimeUs / 1000);
                                if (videoFrameBuf == null || videoFrameBuf.length < usStreamLen) {
                                    videoFrameBuf = new byte[usStreamLen];
                                }
                                encodedData.get(videoFrameBuf, 12, videoBufferInfo.size);
                                videoFrameBuf[0] = (byte) (0x00);
                                videoFrameBuf[1] = (byte) (0x00);
                                videoFrameBuf[2] = (byte) (0x00);
                                videoFrameBuf[3] = (byte) (0x01);

                                videoFrameBuf[4] = (byte) (pts_ms >>> 24);
                                videoFrameBuf[5] = (byte) (pts_ms >> 16);
                                videoFrameBuf[6] = (byte) (pts_ms >> 8);
                                videoFrameBuf[7] = (byte) pts_ms;

                                videoFrameBuf[8] = (byte) (videoBufferInfo.size >>> 24);
                                videoFrameBuf[9] = (byte) (videoBufferInfo.size >> 16);
                                videoFrameBuf[10] = (byte) (videoBufferInfo.size >> 8);
                                videoFrameBuf[11] = (byte) videoBufferInfo.size;

                                try {
                                    videoStream.write(videoFrameBuf, 0, usStreamLen);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            if (muxer != null) {
                                muxer.writeSampleData(videoTrackIndex, encodedData, videoBufferInfo);
                            }
                        }
                    }
                    videoCodec.releaseOutputBuffer(encoderStatus, false);

                    if (callback != null) {
                    }
                }
            }
        }
    }

    /**
     * Drains the AAC encoder: adds the audio track and helps start the muxer, then writes each
     * encoded frame to the muxer, or only when there is no muxer, to audioStream.
     */
    public final class AudioOutputThread extends Thread {
        private VideoEncoderCore encoder;
        public AudioOutputThread() {
            super();
            encoder = VideoEncoderCore.this;
        }

        @Override
        public void run() {
            for (;;) {
                // Same 10 ms poll as the video thread; a timeout with stop set returns at once.
                int encoderStatus = audioCodec.dequeueOutputBuffer(audioBufferInfo, 10000);
                if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (stopRequested) {
                        return;
                    }
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    audioOutputBuffers = audioCodec.getOutputBuffers();
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat format = audioCodec.getOutputFormat();
                    Log.d(TAG, "audio output format changed: " + format);
                    if (muxer != null) {
                        synchronized (muxer) {
                            audioTrackIndex = muxer.addTrack(format);
                            audioTrackAdded = true;
                        }

                        // This wait also has no timeout. It ends when the video thread has added
                        // its track, and is skipped on the x264 path, where no video track is added.
                        while (!videoTrackAdded && !(videoStream != null && useX264)) {
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        synchronized (muxer) {
                            if (!muxerStarted) {
                                muxer.start();
                                muxerStarted = true;
                                // Unlike the video thread, this writes the 1-byte sample with the
                                // shared audioBufferInfo itself, setting its size to 1, and uses
                                // the track index assigned just above.
                                if (vivoWorkaround) {
                                    byte[] bytes = new byte[1];
                                    ByteBuffer buf = ByteBuffer.wrap(bytes);
                                    audioBufferInfo.size = 1;
                                    muxer.writeSampleData(audioTrackIndex, buf, audioBufferInfo);
                                }
                            }
                        }
                    }
                } else if (encoderStatus < 0) {
                    // let's ignore it
                    Log.w(TAG, "unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus);
                } else {
                    ByteBuffer encodedData = audioOutputBuffers[encoderStatus];
                    if (encodedData == null) {
                        throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
                    }

                    if ((audioBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        // Codec config data is not written as a sample.
                        audioBufferInfo.size = 0;
                    }

                    // Once stop is requested, every frame still handled carries the end-of-stream
                    // flag, not only the last one.
                    if (stopRequested) {
                        audioBufferInfo.flags |= MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                    }

                    if (audioBufferInfo.size != 0) {
                        if (muxer != null && !muxerStarted) {
                            throw new RuntimeException("muxer hasn't started");
                        }
                        // Adjust the ByteBuffer values to match BufferInfo.
                        encodedData.position(audioBufferInfo.offset);
                        encodedData.limit(audioBufferInfo.offset + audioBufferInfo.size);

                        if (muxer != null) {
                            synchronized (muxer) {
                                try {
                                    // On the muxer path, frames whose pts does not exceed the last
                                    // written one are skipped, and muxer state errors are printed
                                    // instead of thrown.
                                    if (lastAudioPtsUs < audioBufferInfo.presentationTimeUs)
                                    {
                                        muxer.writeSampleData(audioTrackIndex, encodedData, audioBufferInfo);
                                    }
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (audioStream != null) {
                            // Stream packet: 00 00 00 01, a 4-byte big-endian payload length, then
                            // the AAC frame, with no pts field; e.g. a 371-byte frame becomes 379
                            // bytes.
                            int audioStreamLen = audioBufferInfo.size + 8;
                            if (audioFrameBuf == null || audioFrameBuf.length < audioStreamLen) {
                                audioFrameBuf = new byte[audioStreamLen];
                            }
                            encodedData.get(audioFrameBuf, 8, audioBufferInfo.size);
                            audioFrameBuf[0] = (byte) (0x00);
                            audioFrameBuf[1] = (byte) (0x00);
                            audioFrameBuf[2] = (byte) (0x00);
                            audioFrameBuf[3] = (byte) (0x01);

                            audioFrameBuf[4] = (byte) (audioBufferInfo.size >>> 24);
                            audioFrameBuf[5] = (byte) (audioBufferInfo.size >> 16);
                            audioFrameBuf[6] = (byte) (audioBufferInfo.size >> 8);
                            audioFrameBuf[7] = (byte) audioBufferInfo.size;

                            try {
                                audioStream.write(audioFrameBuf, 0, audioStreamLen);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Updated on the stream path too, though only the muxer path compares
                        // against it.
                        lastAudioPtsUs = Math.max(lastAudioPtsUs, audioBufferInfo.presentationTimeUs);
                    }
                    audioCodec.releaseOutputBuffer(encoderStatus, false);

                    if (callback != null) {
                    }
                }
            }
        }
    }
}
