package com.iqiyi.video.mediaplayer;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.IOException;

/**
 * The device's video encoders, as the recorder's start and the editor ask after them.
 */
public class VideoEncoder {
    final MediaFormat format;
    final String outputPath;
    final String profile;
    MediaCodec codec;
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

    /** Configures and starts the encoder; frames then go in through getInputSurface(). */
    public void start() throws IOException {
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        inputSurface = codec.createInputSurface();
        codec.start();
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
