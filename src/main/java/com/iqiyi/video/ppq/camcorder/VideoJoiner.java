package com.iqiyi.video.ppq.camcorder;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Joins recorded clips one after the other into one mp4, without re-encoding: the first clip's
 * video and audio formats and rotation are taken for the output, and each clip's samples follow
 * the previous clip's last one.
 */
public class VideoJoiner {
    static final String TAG = "VideoJoiner";

    final List<String> videoPaths;
    final String outputPath;

    public VideoJoiner(List<String> videoPaths, String outputPath) {
        this.videoPaths = videoPaths;
        this.outputPath = outputPath;
    }

    /** True when every clip was written; false when there is nothing to join or no video track. */
    @SuppressLint("WrongConstant")
    public boolean joinVideo() throws IOException {
        if (videoPaths == null || videoPaths.isEmpty()) {
            return false;
        }
        MediaExtractor first = new MediaExtractor();
        try {
            first.setDataSource(videoPaths.get(0));
        } catch (IOException e) {
            first.release();
            throw e;
        }
        int firstVideo = findTrack(first, "video/");
        int firstAudio = findTrack(first, "audio/");
        if (firstVideo < 0) {
            first.release();
            Log.e(TAG, "No video track in " + videoPaths.get(0));
            return false;
        }
        MediaMuxer muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        int rotation = rotationOf(videoPaths.get(0));
        if (rotation > 0) {
            muxer.setOrientationHint(rotation);
        }
        int videoTrack = muxer.addTrack(first.getTrackFormat(firstVideo));
        int audioTrack = firstAudio >= 0 ? muxer.addTrack(first.getTrackFormat(firstAudio)) : -1;
        first.release();
        muxer.start();

        ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long offsetUs = 0;
        try {
            for (String path : videoPaths) {
                MediaExtractor extractor = new MediaExtractor();
                long lastUs = 0;
                try {
                    extractor.setDataSource(path);
                    int video = findTrack(extractor, "video/");
                    int audio = audioTrack >= 0 ? findTrack(extractor, "audio/") : -1;
                    if (video >= 0) {
                        extractor.selectTrack(video);
                    }
                    if (audio >= 0) {
                        extractor.selectTrack(audio);
                    }
                    while (true) {
                        buffer.clear();
                        int size = extractor.readSampleData(buffer, 0);
                        if (size < 0) {
                            break;
                        }
                        int source = extractor.getSampleTrackIndex();
                        info.offset = 0;
                        info.size = size;
                        info.presentationTimeUs = offsetUs + extractor.getSampleTime();
                        info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                        muxer.writeSampleData(source == video ? videoTrack : audioTrack, buffer, info);
                        lastUs = Math.max(lastUs, extractor.getSampleTime());
                        extractor.advance();
                    }
                } finally {
                    extractor.release();
                }
                // the next clip starts one frame (at 30 fps) after this one's last sample
                offsetUs += lastUs + 33333;
            }
        } finally {
            try {
                muxer.stop();
            } finally {
                muxer.release();
            }
        }
        return true;
    }

    static int findTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }

    static int rotationOf(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            return rotation == null ? 0 : Integer.parseInt(rotation);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
