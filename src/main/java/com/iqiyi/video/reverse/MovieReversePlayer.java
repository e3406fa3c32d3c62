/*
 * Decodes a video's frames between a start and an end time, walking the range backward one
 * sync-frame segment at a time, and writes each segment's raw YUV frames to its own numbered .dat
 * file. The constructor only probes the file for dimensions, video sample count and audio
 * settings. prepare opens a fresh extractor and decoder, then starts a PlayThread that calls
 * decodeFrameAt for each segment, from the end time toward the start. decodeFrameAt feeds samples
 * to the decoder and hands each decoded frame to writeFrame, which crops decoder padding, converts
 * or scales through YuvUtils and reports progress. The first timestamp of each segment, held in
 * firstPresentationTimeUs, tells the thread where the next segment ends, and stop ends the walk
 * and releases the codec resources.
 */
package com.iqiyi.video.reverse;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * setOutputDir should be called before prepare, because writeFrame builds every file path from
 * outputDir on the play thread.
 */
public final class MovieReversePlayer {
    private int channelCount;
    private MediaExtractor extractor;
    /**
     * Timestamp of the first frame decoded in the current segment, or -1 until a frame arrives;
     * decodeFrameAt sets it to 0 when seeking makes no progress, so the thread's next target falls
     * below zero.
     */
    private long firstPresentationTimeUs;
    /**
     * Number of video samples counted in the constructor; writeFrame divides the duration by it to
     * estimate one frame's length.
     */
    private int frameCount;
    private long lastPresentationTimeUs;
    /**
     * Sample time where the last seek landed, starting at -1; landing there again means the
     * backward walk made no progress.
     */
    private long lastSeekTimeUs;
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private MediaCodec decoder;
    private String outputDir;
    private FileOutputStream outputStream;
    /**
     * Index of the next .dat file, incremented each time writeFrame starts a segment, so it also
     * equals the number of files opened in this run.
     */
    private int outputFileCount;
    private PlayThread playThread;
    private ReversePlayerListener listener;
    private File videoFile;
    private Surface surface;
    private int height;
    private int width;
    private int targetWidth;
    private int targetHeight;
    private long startTimeMs;
    private long endTimeMs;
    private int videoTrackIndex;
    /**
     * Set by stop and checked by the play loop only between segments, so a segment already being
     * decoded finishes first.
     */
    private volatile boolean stopRequested;
    private volatile boolean firstFrameQueued;
    private volatile boolean released;
    private long inputFrameCount;
    /**
     * Dimensions from the decoder's output format, which can exceed width and height when the
     * decoder pads rows or stride; writeFrame crops with them.
     */
    private int decodedWidth;
    private int decodedHeight;
    // 0 = NV12, 1 = planar YUV
    private int srcColorMode;
    /**
     * Color layout of the written frames, coded like srcColorMode; any mismatch with srcColorMode
     * forces a conversion in writeFrame.
     */
    private int dstColorMode;
    private volatile boolean seekPending;
    private long durationMs;
    /**
     * Sum of estimated frame durations written so far, the numerator of the progress fraction.
     */
    private long accumulatedDurationUs;
    private int sampleRate;


    /**
     * Background loop that drives decodeFrameAt from the end time toward the start time, then
     * calls endOfVideo once, whether the range was finished or stop was requested.
     */
    final class PlayThread extends Thread {
        private MovieReversePlayer player;

        private PlayThread() {
            player = MovieReversePlayer.this;
        }

        @Override
        public final void run() {
            // Walk backwards through the range, one sync-frame segment at a time
            long j = player.endTimeMs;
            // Example: with endTimeMs 10000 and a sync frame at 8000 ms, the first call decodes
            // 8000 to 10000 ms, the next target becomes 7999 ms, and the loop ends once the target
            // drops below startTimeMs.
            while (j >= player.startTimeMs && j <= player.endTimeMs && !player.stopRequested) {
                player.decodeFrameAt(j * 1000);
                // No decoded frame means there is no earlier segment to find, so the walk ends.
                if (player.firstPresentationTimeUs == -1) {
                    break;
                }
                j = (player.firstPresentationTimeUs / 1000) - 1;
                // Reset so the next decodeFrameAt call records the start of its own segment.
                player.firstPresentationTimeUs = -1;
            }
            if (player.listener != null) {
                player.listener.endOfVideo();
            }
        }
    }

    /**
     * Only probes the file: the extractor opened here is released before returning, and prepare
     * opens its own. Throws IOException if the data source cannot be read and RuntimeException if
     * there is no video track.
     */
    public MovieReversePlayer(File videoFile, Surface surface, ReversePlayerListener listener, boolean usePts, long durationMs, int width, int height) throws IOException {
        this.videoFile = videoFile;
        this.surface = null;
        this.listener = listener;

        this.durationMs = durationMs;
        outputFileCount = 0;
        targetWidth = width;
        targetHeight = height;
        accumulatedDurationUs = 0;
        dstColorMode = 0;
        this.frameCount = 0;
        Log.i("MovieReversePlayer", String.format("MovieReversePlayer %s, duration %d ms\n", videoFile.getAbsolutePath(), this.durationMs));
        MediaExtractor mediaExtractor = null;
        try {
            mediaExtractor = new MediaExtractor();
            mediaExtractor.setDataSource(videoFile.toString());
            int videoTrack = findTrack(mediaExtractor, "video/");
            if (videoTrack < 0) {
                throw new RuntimeException("No video track found in " + this.videoFile);
            }
            mediaExtractor.selectTrack(videoTrack);
            MediaFormat format = mediaExtractor.getTrackFormat(videoTrack);
            this.width = format.getInteger("width");
            this.height = format.getInteger("height");
            decodedWidth = this.width;
            decodedHeight = this.height;
            // Count the video samples
            while (mediaExtractor.getSampleTime() >= 0) {
                this.frameCount++;
                mediaExtractor.advance();
            }
            int findTrack = findTrack(mediaExtractor, "audio/");
            // Without an audio track, 2 channels and 16000 Hz are reported.
            if (findTrack < 0) {
                channelCount = 2;
                sampleRate = 16000;
            } else {
                mediaExtractor.selectTrack(findTrack);
                MediaFormat format2 = mediaExtractor.getTrackFormat(findTrack);
                channelCount = format2.getInteger("channel-count");
                sampleRate = format2.getInteger("sample-rate");
            }
        } catch (Throwable th) {
            if (mediaExtractor != null) {
                mediaExtractor.release();
            }
            throw th;
        }
        mediaExtractor.release();
        playThread = null;

        if (Build.MODEL.equalsIgnoreCase("MI 2S")) {
            int sdkInt = Build.VERSION.SDK_INT;
        }
    }

    /**
     * Returns the index of the first track whose mime type starts with the prefix, so "video/"
     * matches "video/avc", or -1 if none does.
     */
    private static int findTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            if (extractor.getTrackFormat(i).getString("mime").startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Appends one decoded frame to the current segment file, opening the next numbered file when
     * newFile is set. A buffer shorter than width*height*3/2 bytes, one 4:2:0 frame, is logged and
     * skipped without advancing progress.
     */
    private void writeFrame(ByteBuffer decodedData, boolean newFile) {
        if (decodedData == null) {
            Log.e("MovieReversePlayer", "null decode buffer");
        } else if (decodedData.limit() < ((this.width * this.height) * 3) / 2) {
            Log.e("MovieReversePlayer", "decode video data wrong " + decodedData.limit());
        } else {
            boolean fixDecodeSize = true;
            double progress;
            if (newFile) {
                // The first file has no predecessor to close; errors closing or opening files go
                // to onVideoProcessError(-1) and processing continues.
                if (this.outputFileCount != 0) {
                    try {
                        this.outputStream.close();
                    } catch (IOException e) {
                        if (this.listener != null) {
                            listener.onVideoProcessError(-1);
                        }
                        e.printStackTrace();
                    }
                }
                try {
                    // One file per segment: 0.dat holds the latest segment of the range, higher
                    // numbers hold earlier ones, and frames inside each file stay in forward
                    // order.
                    outputStream = new FileOutputStream(outputDir + "/" + outputFileCount + ".dat");
                } catch (IOException e) {
                    if (listener != null) {
                        listener.onVideoProcessError(-1);
                    }
                    e.printStackTrace();
                }
                outputFileCount++;
            }
            // src holds the cropped frame, a Y plane of width*height bytes followed by chroma of
            // half that size; for 1280x720 that is 921600 plus 460800 bytes.
            int frameSize = this.width * this.height;
            int i = frameSize * 3;
            byte[] src = new byte[i / 2];
            if (decodedHeight != this.height) {
                // Decoder pads the height: copy the Y plane, then the UV plane from its padded offset
                ((Buffer) decodedData).position(0);
                decodedData.get(src, 0, frameSize);
                ((Buffer) decodedData).position(this.decodedWidth * this.decodedHeight);
                // For 1920x1080 decoded as 1920x1088, chroma is read from offset 2088960 and
                // stored at 2073600 in src, 1036800 bytes long.
                decodedData.get(src, frameSize, frameSize / 2);
            } else if (decodedWidth != this.width) {
                // Decoder pads the stride: copy row by row
                for (int row = 0; row < (this.height * 3) / 2; row++) {
                    ((Buffer) decodedData).position(decodedWidth * row);
                    // With width 1080 and stride 1088, row r is read at 1088*r and stored at
                    // 1080*r, over 3*height/2 rows of width bytes.
                    decodedData.get(src, this.width * row, this.width);
                }
            } else {
                ((Buffer) decodedData).position(0);
                decodedData.get(src, 0, i / 2);
            }

            int targetSize = (this.targetWidth * this.targetHeight * 3) / 2;
            byte[] dst = new byte[targetSize];
            // Conversion is skipped only when size and color layout already match the target, and
            // then src is written unchanged.
            if (this.width == this.targetWidth && this.height == this.targetHeight && srcColorMode == dstColorMode) {
                fixDecodeSize = false;
            }
            if (fixDecodeSize) {
                // Chooses one of four YuvUtils routines by source and target layout; the stride
                // passed equals the width because src is already cropped.
                if (srcColorMode == 0) {
                    if (dstColorMode == 0) {
                        YuvUtils.scaleNV12ToNV12(src, this.width, this.width, this.height, dst, this.targetWidth, this.targetWidth, this.targetHeight);
                    } else {
                        YuvUtils.scaleNV12ToYUV(src, this.width, this.width, this.height, dst, this.targetWidth, this.targetWidth, this.targetHeight);
                    }
                } else if (dstColorMode == 0) {
                    YuvUtils.scaleYUVToNV12(src, this.width, this.width, this.height, dst, this.targetWidth, this.targetWidth, this.targetHeight);
                } else {
                    YuvUtils.scalePlane(src, this.width, this.width, this.height, dst, this.targetWidth, this.targetWidth, this.targetHeight);
                }
            }
            try {
                if (fixDecodeSize) {
                    this.outputStream.write(dst, 0, targetSize);
                } else {
                    this.outputStream.write(src, 0, i / 2);
                }
            } catch (IOException e2) {
                if (this.listener != null) {
                    this.listener.onVideoProcessError(-1);
                }
                e2.printStackTrace();
                return;
            }
            // Progress comes from average frame length rather than timestamps. Example: 10000 ms
            // over 300 frames gives 33333 us per frame; with a 0 to 10000 ms range the denominator
            // is 10033333, so 300 frames give about 0.9967.
            long currentTimeStampUs = (this.durationMs * 1000) / ((long) this.frameCount);
            this.accumulatedDurationUs += currentTimeStampUs;
            progress = ((double) this.accumulatedDurationUs) / ((double) (((this.endTimeMs - this.startTimeMs) * 1000) + currentTimeStampUs));
            if (this.listener != null) {
                this.listener.onVideoProgress(progress);
            }
        }
    }

    // Steps back 400 ms at a time until the extractor lands at or before the target on a valid sample
    private void seekToSyncFrame(long targetTimeMs) {
        // Mode 0 seeks to the previous sync sample. For 5000 ms the tries are 5000, 4600, 4200 ms
        // and so on, stopping at the first landing at or before the target whose sample flags are
        // not negative, or after fifteen tries.
        for (int i = 0; i < 15; i++) {
            this.extractor.seekTo(1000 * (targetTimeMs - ((long) (i * 400))), 0);
            if (this.extractor.getSampleTime() <= 1000 * targetTimeMs) {
                if (this.extractor.getSampleFlags() >= 0 || i >= 14) {
                    break;
                }
                Log.e("MovieReversePlayer", "seek to next loop " + i);
            }
        }
    }

    public final int getSampleRate() {
        return this.sampleRate;
    }

    /**
     * Uses the same 0/1 coding as srcColorMode and is read for every written frame, so it should
     * be set before prepare.
     */
    public final void setDstColorMode(int dstColorMode) {
        this.dstColorMode = dstColorMode;
    }

    /**
     * Decodes one segment: seeks to a sync frame at or before targetTimeUs, queues samples until
     * one reaches the target, then drains the decoder through writeFrame, leaving the segment's
     * first output timestamp in firstPresentationTimeUs.
     */
    public final void decodeFrameAt(long targetTimeUs) {
        this.extractor.selectTrack(this.videoTrackIndex);
        MediaFormat format = this.extractor.getTrackFormat(this.videoTrackIndex);
        this.width = format.getInteger("width");
        this.height = format.getInteger("height");
        seekToSyncFrame(targetTimeUs / 1000);
        // Landing where the previous call landed would repeat a segment forever. Past 3 s the walk
        // gives up; nearer the start it retries from 0, and if that repeats too,
        // firstPresentationTimeUs becomes 0 so the next target, -1 ms, ends the loop when
        // startTimeMs is not negative.
        if (this.lastSeekTimeUs == this.extractor.getSampleTime()) {
            Log.e("MovieReversePlayer", "should not seek to previous time " + this.extractor.getSampleTime());
            if (targetTimeUs > 3000000L) {
                Log.e("MovieReversePlayer", "seek failed returned");
                this.firstPresentationTimeUs = 0;
                return;
            }
            seekToSyncFrame(0);
            if (this.lastSeekTimeUs == this.extractor.getSampleTime()) {
                Log.e("MovieReversePlayer", "try seek to 0 failed");
                this.firstPresentationTimeUs = 0;
                return;
            }
        }
        this.lastSeekTimeUs = this.extractor.getSampleTime();
        ByteBuffer[] decoderInputBuffers = this.decoder.getInputBuffers();
        if (this.inputFrameCount > 0 && !this.firstFrameQueued) {
            this.firstFrameQueued = true;
        }
        this.inputFrameCount++;
        long startWhen = -1;
        boolean isReadyToQueue = false;
        boolean isReadyToRead = false;
        while (!isReadyToQueue) {
            if (!isReadyToRead) {
                // Waits up to 10 ms for an input buffer; a timeout just falls through to draining
                // output.
                int inputBufferIndex = this.decoder.dequeueInputBuffer(10000);
                if (inputBufferIndex >= 0) {
                    // The sample at or past the target is not queued; an end-of-stream buffer
                    // (flag 4) goes in instead so the decoder emits every pending frame, and a
                    // segment covers frames before the target only.
                    if (this.extractor.getSampleTime() >= targetTimeUs) {
                        this.decoder.queueInputBuffer(inputBufferIndex, 0, 0, 0, 4);
                        isReadyToRead = true;
                        continue;
                    }
                    if (startWhen == -1) {
                        startWhen = System.nanoTime();
                    }
                    ByteBuffer decodeBuffer = decoderInputBuffers[inputBufferIndex];
                    int sampleSize = this.extractor.readSampleData(decodeBuffer, 0);
                    // A negative size means the track has run out, handled like reaching the
                    // target.
                    if (sampleSize < 0) {
                        this.decoder.queueInputBuffer(inputBufferIndex, 0, 0, 0, 4);
                        isReadyToRead = true;
                    } else {
                        if (this.extractor.getSampleTrackIndex() != this.videoTrackIndex) {
                            Log.w("MovieReversePlayer", "WEIRD: got sample from track " + this.extractor.getSampleTrackIndex() + ", expected " + this.videoTrackIndex);
                        }
                        long presentationTimeUs = this.extractor.getSampleTime();
                        this.decoder.queueInputBuffer(inputBufferIndex, 0, sampleSize, presentationTimeUs, 0);
                        this.extractor.advance();
                    }
                }
            }
            if (isReadyToQueue) {
                continue;
            }
            boolean decoderOutputAvailable = true;
            int decoderStatus = decoder.dequeueOutputBuffer(bufferInfo, 10000);
            // A timeout or a buffer-set change repeats the loop; input keeps being fed only until
            // end of stream is queued.
            if (decoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER || decoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                continue;
            } else if (decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // Records the decoder's padded dimensions for cropping in writeFrame; width and
                // height keep the track's values.
                MediaFormat newFormat = decoder.getOutputFormat();
                decodedWidth = newFormat.getInteger("width");
                decodedHeight = newFormat.getInteger("height");
            } else if (decoderStatus < 0) {
                throw new RuntimeException("unexpected result from decoder.dequeueOutputBuffer: " + decoderStatus);
            } else {
                if (startWhen != 0) {
                    System.nanoTime();
                    startWhen = 0;
                }
                lastPresentationTimeUs = bufferInfo.presentationTimeUs;
                ByteBuffer[] decoderOutputBuffers = decoder.getOutputBuffers();
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    decoderOutputAvailable = false;
                }
                if (decoderOutputAvailable) {
                    // The first frame of a segment opens a new output file and marks where the
                    // segment starts.
                    if (firstPresentationTimeUs == -1) {
                        firstPresentationTimeUs = lastPresentationTimeUs;
                        writeFrame(decoderOutputBuffers[decoderStatus], true);
                    } else {
                        writeFrame(decoderOutputBuffers[decoderStatus], false);
                    }
                }

                decoder.releaseOutputBuffer(decoderStatus, false);
                // Ends at end of stream or at any frame past the target; the flush resets the
                // decoder so the next segment starts clean after its seek.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0 || lastPresentationTimeUs > targetTimeUs) {
                    decoder.flush();
                    isReadyToQueue = true;
                }
            }

        }
    }

    /**
     * Resets per-run state, opens the extractor and a decoder for the video track, and starts the
     * play thread. If the file or decoder cannot be opened it calls onVideoProcessError(-1) and
     * returns without starting the thread. YuvUtils buffers for source and target frames are
     * allocated here and freed in stop.
     */
    public final void prepare(long startTimeMs, long endTimeMs) {
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
        this.firstPresentationTimeUs = -1;
        this.lastSeekTimeUs = -1;
        this.lastPresentationTimeUs = 0;
        this.stopRequested = false;
        this.seekPending = false;
        this.firstFrameQueued = false;
        this.released = false;
        this.inputFrameCount = 0;
        System.nanoTime();
        this.outputFileCount = 0;
        this.accumulatedDurationUs = 0;
        this.srcColorMode = 0;
        try {
            this.extractor = new MediaExtractor();
            this.extractor.setDataSource(videoFile.toString());
            this.videoTrackIndex = findTrack(this.extractor, "video/");
            if (this.videoTrackIndex < 0) {
                // Only IOException is caught below, so this RuntimeException reaches the caller.
                throw new RuntimeException("No video track found in " + videoFile);
            }
            this.extractor.selectTrack(this.videoTrackIndex);
            MediaFormat format = this.extractor.getTrackFormat(this.videoTrackIndex);
            this.width = format.getInteger("width");
            this.height = format.getInteger("height");
            this.decodedWidth = this.width;
            this.decodedHeight = this.height;
        } catch (IOException e) {
            Log.e("MovieReversePlayer", "Unable to play movie", e);
            if (this.listener != null) {
                this.listener.onVideoProcessError(-1);
            }
            return;
        }
        YuvUtils.allocMemory(this.width * this.height, this.targetWidth * this.targetHeight);
        MediaFormat mediaFormat = this.extractor.getTrackFormat(this.videoTrackIndex);
        String mime = mediaFormat.getString("mime");
        MediaCodecInfo infoist = null;
        // Takes the first non-encoder codec listing the mime type, used only to choose the color
        // format requested from the decoder.
        for (int j = 0; j < MediaCodecList.getCodecCount(); j++) {
            if (infoist != null) {
                break;
            }
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(j);
            if (!info.isEncoder()) {
                for (String supportedType : info.getSupportedTypes()) {
                    if (supportedType.equals(mime)) {
                        infoist = info;
                        break;
                    }
                }
            }
        }
        if (infoist != null) {
            Log.e("MovieReversePlayer", "info name: " + infoist.getName());
            // Prefer semi-planar (21), fall back to planar (19)
            for (int color : infoist.getCapabilitiesForType(mime).colorFormats) {
                Log.e("MovieReversePlayer", "reverse play color " + color);
                // A 21 entry ends the search; 19 holds only until a later 21 replaces it. With
                // neither, no color-format key is set and srcColorMode stays 0.
                if (color == 21) {
                    mediaFormat.setInteger("color-format", 21);
                    this.srcColorMode = 0;
                    break;
                } else if (color == 19) {
                    mediaFormat.setInteger("color-format", 19);
                    this.srcColorMode = 1;
                }
            }
        }
        try {
            this.decoder = MediaCodec.createDecoderByType(mime);
        } catch (Exception e2) {
            e2.printStackTrace();
            if (this.listener != null) {
                this.listener.onVideoProcessError(-1);
            }
            return;
        }
        // Configured with the surface field, which the shown setters leave null, so decoded frames
        // return in output buffers that writeFrame reads.
        this.decoder.configure(mediaFormat, this.surface, null, 0);
        this.decoder.start();
        this.playThread = new PlayThread();
        this.playThread.start();
    }

    public final void setSurface(Surface surface) {
        this.surface = null;
    }

    public final void setOutputDir(String outputDir) {
        this.outputDir = outputDir;
    }

    /**
     * Counts the files of the current run; prepare resets it, so read it after endOfVideo and
     * before the next prepare.
     */
    public final int getOutputFileCount() {
        return this.outputFileCount;
    }

    /**
     * Video sample count of the whole file from the constructor, not limited to the prepared
     * range.
     */
    public final int getFrameCount() {
        return this.frameCount;
    }

    /**
     * Sets the flag before joining so the play thread can leave its loop. The join waits for the
     * play thread to finish before the decoder and extractor are released.
     */
    public final void stop() {
        this.stopRequested = true;
        if (this.playThread != null && this.playThread != Thread.currentThread()) {
            try {
                this.playThread.join();
            } catch (Exception ignored) {
            }
        }
        if (this.decoder != null) {
            this.decoder.stop();
            this.decoder.release();
            this.decoder = null;
        }
        if (this.extractor != null) {
            this.extractor.release();
            this.extractor = null;
        }
        YuvUtils.freeMemory();
        try {
            // Closes the last segment file; earlier ones were closed as writeFrame opened their
            // successors.
            if (this.outputStream != null) {
                this.outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i("MovieReversePlayer", "stopPlay");
    }

    /**
     * onVideoProgress and endOfVideo are called on the play thread; onVideoProcessError is called
     * with -1 from both prepare and writeFrame.
     */
    public interface ReversePlayerListener {

        void endOfVideo();

        void onVideoProcessError(int processStage);

        void onVideoProgress(double progress);
    }
}
