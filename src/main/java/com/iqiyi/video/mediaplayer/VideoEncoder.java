package com.iqiyi.video.mediaplayer;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import java.io.IOException;

/**
 * The device's video encoders, as the recorder's start and the editor ask after them. An export's
 * encoder is fed through its input surface and writes what it encodes into outputPath.
 */
public class VideoEncoder {
    static VideoEncoder latest;
    final MediaFormat format;
    final String outputPath;
    final String profile;
    MediaCodec codec;
    MediaMuxer muxer;
    Surface inputSurface;
    IOutputFinishListener outputFinishListener;

    /** An H.264 encoder of width x height at bitrate and frameRate, for the export to outputPath. */
    public VideoEncoder(int width, int height, int bitrate, String outputPath, String profile, int frameRate) {
        format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        if ("baseline".equals(profile)) {
            format.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline);
        }
        this.outputPath = outputPath;
        this.profile = profile;
    }

    public void setOnOutputFinishListener(IOutputFinishListener listener) {
        outputFinishListener = listener;
    }

    /**
     * Configures and starts the encoder; frames then go in through getInputSurface(), and a worker
     * thread drains the encoded stream into outputPath until the input ends.
     */
    public void start() throws IOException {
        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        try {
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            inputSurface = codec.createInputSurface();
            codec.start();
        } catch (IOException | RuntimeException e) {
            if (inputSurface != null) {
                inputSurface.release();
            }
            if (codec != null) {
                codec.release();
            }
            muxer.release();
            throw e;
        }
        latest = this;
        new Thread(this::drain, "VideoEncoder").start();
    }

    /** Ends the input of the encoder fed through surface; the framework's encoder output does at its end. */
    public static void signalEndOfInputStream(Surface surface) {
        VideoEncoder encoder = latest;
        if (encoder != null && encoder.inputSurface == surface) {
            encoder.codec.signalEndOfInputStream();
        }
    }

    /** Writes the encoded samples into the muxer up to the stream's end, then tells the listener. */
    void drain() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int track = -1;
        while ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0) {
            int index = codec.dequeueOutputBuffer(info, 10000);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                track = muxer.addTrack(codec.getOutputFormat());
                muxer.start();
            } else if (index >= 0) {
                if (track >= 0 && info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                    muxer.writeSampleData(track, codec.getOutputBuffer(index), info);
                }
                codec.releaseOutputBuffer(index, false);
            }
        }
        codec.stop();
        codec.release();
        inputSurface.release();
        if (track >= 0) {
            muxer.stop();
        }
        muxer.release();
        IOutputFinishListener listener = outputFinishListener;
        if (listener != null) {
            listener.OnOutputFinish();
        }
    }

    public Surface getInputSurface() {
        return inputSurface;
    }

    /** True when the device has an H.264 encoder other than the platform's software ones. */
    public static boolean deviceSupportHwEncoder() {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            String name = info.getName();
            if (!info.isEncoder() || name.startsWith("OMX.google.") || name.startsWith("c2.android.")) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if ("video/avc".equalsIgnoreCase(type)) {
                    return true;
                }
            }
        }
        return false;
    }
}
