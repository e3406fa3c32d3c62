/*
 * Plays a movie file using two decode threads: one feeds the video track through MediaCodec onto a
 * Surface, the other decodes the audio track to PCM and passes each block to the listener,
 * optionally writing it to an AudioTrack. The constructor checks that the file has both a video
 * and an audio track and reads their sizes and formats. start resets the shared state and launches
 * both threads; stop sets a flag that every loop polls and then joins the threads. The threads
 * share a clock: audio advances audioPlayedUs under clockLock, video publishes videoPtsUs, and
 * audio sleeps whenever it gets more than half a second ahead of video.
 */
package com.iqiyi.video.ppq.camcorder;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public final class MoviePlayer implements Thread.UncaughtExceptionHandler {
    private File movieFile;
    private Surface surface;
    private PlayerListener listener;
    private int videoWidth;
    private int videoHeight;
    private int audioChannels;
    private int audioSampleRate;
    /**
     * Audio time played so far; read and written together with clockBaseNanos under clockLock.
     */
    private long audioPlayedUs;
    /**
     * Timestamp of the last video frame output, written by the video thread and read by the audio
     * thread without a lock, hence volatile.
     */
    private volatile long videoPtsUs;

    private MediaCodec videoDecoder;
    private MediaExtractor videoExtractor;

    private MediaCodec audioDecoder;
    private MediaExtractor audioExtractor;

    private MediaCodec.BufferInfo videoBufferInfo = new MediaCodec.BufferInfo();
    private MediaCodec.BufferInfo audioBufferInfo = new MediaCodec.BufferInfo();

    private ByteBuffer[] audioOutputBuffers;
    private VideoDecodeThread videoThread;
    private AudioDecodeThread audioThread;
    private long durationMs;
    /**
     * System.nanoTime at the last audioPlayedUs update; getPlaybackTimeUs adds the time elapsed
     * since then.
     */
    private long clockBaseNanos;
    private AudioTrack audioTrack;
    /**
     * When true, decoded audio goes to an AudioTrack and the video thread waits on the audio
     * clock; the constructor sets it false.
     */
    private boolean useAudioTrack;
    /**
     * Set once the audio thread has read the decoder's output format; start clears it.
     */
    private boolean audioConfigured;

    /**
     * Callbacks arrive on the decode threads, not on the thread that called start.
     */
    public interface PlayerListener {
        void decodeError(int errorNo);

        void endOfVideo();

        void endOfAudio();

        void postVideoRender(long present);

        void postAudioRender(byte[] decodeAudio, int bufferSize, long present);
    }

    /**
     * Returns the index of the first track whose mime starts with the prefix, for example
     * "video/avc" for "video/", or -1 when none matches.
     */
    private static int findTrack(MediaExtractor extrator, String mimePrefix) {
        int trackCount = extrator.getTrackCount();
        for (int i = 0; i < trackCount; i++) {
            MediaFormat format = extrator.getTrackFormat(i);
            String mime = format.getString("mime");
            if (mime.startsWith(mimePrefix)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Interpolates between audio updates: with audioPlayedUs at 2,000,000 and 30 ms since
     * clockBaseNanos, it returns 2,030,000. The lock keeps the pair consistent with the audio
     * thread's update.
     */
    private long getPlaybackTimeUs() {
        synchronized (clockLock) {
            long tick = (System.nanoTime() - clockBaseNanos) / 1000;
            return audioPlayedUs + tick;
        }
    }

    /**
     * Opens the file once only to validate it and read its formats, releasing the extractor on
     * every path. decodeVideo later configures its decoder with whatever surface setSurface
     * stored.
     */
    public MoviePlayer(File srcFile, Surface surface, PlayerListener listener, boolean isStereo, long durationMs)
            throws IOException {
        this.movieFile = srcFile;
        this.surface = null;
        this.listener = listener;
        this.useAudioTrack = false;
        this.durationMs = durationMs;
        // Decoded audio blocks are copied here before reaching the listener, so each decoder
        // output must fit in 64000 bytes.
        this.pcmBuffer = new byte[64000];
        Log.i("MoviePlayer",
                String.format("MoviePlayer %s, duration %d ms\n", srcFile.getAbsolutePath(), this.durationMs));

        MediaExtractor extractor = null;
        int trackIndex;

        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(srcFile.toString());

            trackIndex = findTrack(extractor, "video/");
            if (trackIndex < 0)
                throw new IOException("No video track found in " + this.movieFile);

            extractor.selectTrack(trackIndex);

            MediaFormat format = extractor.getTrackFormat(trackIndex);
            this.videoWidth = format.getInteger("width");
            this.videoHeight = format.getInteger("height");

            trackIndex = findTrack(extractor, "audio/");

            if (trackIndex < 0)
                throw new IOException("No audio track found in " + this.movieFile);

            extractor.selectTrack(trackIndex);

            format = extractor.getTrackFormat(trackIndex);
            this.audioChannels = format.getInteger("channel-count");
            this.audioSampleRate = format.getInteger("sample-rate");
        } catch (Throwable t) {
            if (extractor != null) {
                extractor.release();
            }
            throw t;
        }

        extractor.release();

        this.videoThread = null;
        this.audioThread = null;
        this.audioConfigured = false;

        // Selects which throttling variant the audio thread uses, based on device model and SDK
        // level.
        if (Build.MODEL.equalsIgnoreCase("MI 2S") && Build.VERSION.SDK_INT < 18)
            slowDevice = true;
        else
            slowDevice = false;

    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getAudioChannels() {
        return audioChannels;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    /**
     * Set by stop; polled by both decode loops and by their wait loops.
     */
    private volatile boolean stopRequested;
    /**
     * While true the audio loop idles; start clears it.
     */
    private volatile boolean audioPaused;
    /**
     * videoEnded and audioEnded form a handshake between repeat passes: audio sets audioEnded at
     * its end, and video sets videoEnded on later passes.
     */
    private volatile boolean videoEnded;
    private volatile boolean audioEnded;
    /**
     * Number of decodeVideo passes since start.
     */
    private long decodeCount;

    public void start() {

        audioPlayedUs = 0L;
        videoPtsUs = 0L;

        stopRequested = false;
        audioPaused = false;
        videoEnded = false;
        audioEnded = false;
        audioConfigured = false;
        decodeCount = 0L;

        // The audio clock starts from zero at this moment.
        clockBaseNanos = System.nanoTime();

        videoThread = new VideoDecodeThread();
        videoThread.setUncaughtExceptionHandler(this);
        videoThread.start();

        audioThread = new AudioDecodeThread();
        audioThread.setUncaughtExceptionHandler(this);
        audioThread.start();
    }

    /**
     * The threads see stopRequested on their next loop turn. Each join waits at most 1000 ms, so a
     * thread blocked for longer may still be running when this returns.
     */
    public void stop() {
        stopRequested = true;
        if (videoThread != null) {
            try {
                videoThread.join(1000L);
            } catch (Exception e) {
            }
        }

        if (audioThread != null) {
            try {
                audioThread.join(1000L);
            } catch (Exception e) {
            }
        }
        Log.i("MoviePlayer", "stopPlay");
    }

    /**
     * Reached when either decode thread throws an unchecked exception, such as the audio thread's
     * RuntimeException for an unknown decoder status; the listener receives decodeError.
     */
    @Override
    public void uncaughtException(Thread arg0, Throwable ex) {
        Log.e("MoviePlayer", "uncaughtException in MovieCamPlayer");
        if (listener != null)
            listener.decodeError(2003);
    }

    /**
     * Guards audioPlayedUs and clockBaseNanos as a pair.
     */
    private Object clockLock = new Object();
    private boolean slowDevice;
    /**
     * Milliseconds the slow-device path has spent waiting; compared against 1500.
     */
    private long throttleMs;

    final class VideoDecodeThread extends Thread {
        private MoviePlayer player = MoviePlayer.this;

        private VideoDecodeThread() {
        }

        @Override
        public void run() {
            // Runs decodeVideo once per pass; an IOException is reported as decodeError and ends
            // the thread. With EOS_REPEATE false the loop ends after the first pass.
            while (true) {
                try {
                    decodeVideo();
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.decodeError(2002);
                    return;
                }

                if (player.stopRequested)
                    break;

                if (EOS_REPEATE == false)
                    break;
            }
        }
    }

    /**
     * Builds its own extractor and decoder on each call and decodes until end of stream,
     * stopRequested or durationMs, then releases both and calls endOfVideo. Throws IOException
     * when there is no video track, when configure fails, or when the decoder returns an unknown
     * negative status.
     */
    public void decodeVideo() throws IOException {
        boolean videoInputDone = false;

        this.videoExtractor = null;
        this.videoDecoder = null;

        this.videoExtractor = new MediaExtractor();
        try {
            this.videoExtractor.setDataSource(movieFile.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        int trackIndex = findTrack(this.videoExtractor, "video/");

        if (trackIndex < 0) {
            videoExtractor.release();
            videoExtractor = null;
            throw new IOException("No video track found in " + movieFile);
        }
        videoExtractor.selectTrack(trackIndex);

        MediaFormat format = videoExtractor.getTrackFormat(trackIndex);
        videoWidth = format.getInteger("width");
        videoHeight = format.getInteger("height");

        String mime = format.getString("mime");

        try {
            videoDecoder = MediaCodec.createDecoderByType(mime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If createDecoderByType failed, videoDecoder is null and configure throws
        // NullPointerException; this catch turns that into IOException as well, after releasing
        // the extractor.
        try {
            videoDecoder.configure(format, surface, null, 0);
        } catch (Exception e) {
            if (videoDecoder != null) {
                videoDecoder.release();
                videoDecoder = null;
            }
            videoExtractor.release();
            videoExtractor = null;
            throw new IOException("config fail");
        }

        videoDecoder.start();

        ByteBuffer[] videoInputBuffers = videoDecoder.getInputBuffers();

        // From the second pass on, marks video as ended so an audio thread waiting at end of
        // stream can restart.
        if ((decodeCount > 0L) && (videoEnded == false)) {
            videoEnded = true;
        }
        decodeCount += 1L;

        // -1 means no input has been queued yet; set at the first input and cleared to 0 once the
        // first frame's startup lag has been logged.
        long videoRunTime = -1L;
        while (true) {
            if (stopRequested) {
                Log.d("MoviePlayer", "Video stop requested");
                break;
            }

            boolean pause = audioPaused;
            if (videoInputDone == false) {
                // Waits up to 10 ms for an input slot; input and output both use this timeout, so
                // the loop rechecks stopRequested often.
                int inputBufIndex = videoDecoder.dequeueInputBuffer(10000L);
                if (inputBufIndex >= 0) {
                    if (videoRunTime == -1L) {
                        videoRunTime = System.nanoTime();
                    }
                    ByteBuffer inputBuf = videoInputBuffers[inputBufIndex];
                    // read the sample data into the ByteBuffer. This neither respects nor
                    // updates inputBuf's position, limit, etc.

                    int chunkSize = this.videoExtractor.readSampleData(inputBuf, 0);
                    // A negative size means the track is exhausted; an empty buffer carrying the
                    // end-of-stream flag tells the decoder to finish.
                    if (chunkSize < 0) {
                        videoDecoder.queueInputBuffer(inputBufIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        videoInputDone = true;
                    } else {
                        if (this.videoExtractor.getSampleTrackIndex() != trackIndex) {
                            Log.w("MoviePlayer", "WEIRD: got sample from track " + this.videoExtractor.getSampleTrackIndex() + ", expected " + trackIndex);
                        }

                        long presentationTimeUs = this.videoExtractor.getSampleTime();
                        videoDecoder.queueInputBuffer(inputBufIndex, 0, chunkSize, presentationTimeUs, 0);

                        this.videoExtractor.advance();
                    }
                }
            }

            int decoderStatus = videoDecoder.dequeueOutputBuffer(videoBufferInfo, 10000L);
            if (decoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // no output available yet
            } else if (decoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // output buffers are not read directly
            } else if (decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // Frames render straight to the surface, so the new format is only fetched, not
                // used.
                videoDecoder.getOutputFormat();
            } else if (decoderStatus < 0) {
                throw new IOException("unexpected result from decoder.dequeueOutputBuffer: " + decoderStatus);
            } else {
                // decoderStatus >= 0
                if (videoRunTime != 0L) {
                    long runElapsed = System.nanoTime() - videoRunTime;
                    Log.d("MoviePlayer", "startup lag " + ((double) runElapsed / 1000000.0) + " ms");
                    videoRunTime = 0L;
                }

                // Published before rendering so the audio throttle sees the newest frame time.
                videoPtsUs = videoBufferInfo.presentationTimeUs;
                Log.i("MoviePlayer", "video pts " + videoPtsUs);

                // Stops at the decoder's end flag or at the first frame past durationMs: with
                // durationMs 5000, at the first frame over 5,000,000 microseconds.
                if (((videoBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) || (videoPtsUs > this.durationMs * 1000L)) {
                    Log.i("MoviePlayer", "video output EOS");
                    break;
                }

                // With an AudioTrack, holds the frame until the audio clock reaches its timestamp,
                // checking every 1 ms and giving up after about 100 checks (about 100 ms) so a
                // stalled audio clock cannot freeze video.
                if (this.useAudioTrack) {
                    // wait until the audio clock catches up, at most about 100 polls
                    int pollCount = 100;
                    while (videoPtsUs > getPlaybackTimeUs() && !stopRequested) {
                        try {
                            Thread.sleep(1L);
                            pollCount--;
                            if (pollCount < 0) {
                                break;
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                // true renders the buffer onto the surface the decoder was configured with.
                videoDecoder.releaseOutputBuffer(decoderStatus, true);
                if (listener != null)
                    listener.postVideoRender(videoPtsUs);
            }

        }

        boolean audioDone = this.audioEnded;
        // Cleared for the next pass.
        this.audioEnded = false;
        if (videoDecoder != null) {
            videoDecoder.stop();
            videoDecoder.release();
            videoDecoder = null;
        }

        if (videoExtractor != null) {
            videoExtractor.release();
            videoExtractor = null;
        }

        if (listener != null)
            listener.endOfVideo();

        Log.i("MoviePlayer", "video decoder thread end");
    }

    private static final boolean EOS_REPEATE = false;
    
    private byte[] pcmBuffer;
    
    /**
     * Decodes the audio track in its own loop; without an AudioTrack, audio paces itself against
     * videoPtsUs rather than the other way round.
     */
    final class AudioDecodeThread extends Thread {
        private MoviePlayer player = MoviePlayer.this;

        @Override
        public void run() {
            boolean decoderDone = false;
            boolean inputDone = false;
            player.audioExtractor = null;
            player.audioDecoder = null;

            player.audioExtractor = new MediaExtractor();
            try {
                player.audioExtractor.setDataSource(movieFile.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            int trackIndex = findTrack(player.audioExtractor, "audio/");
            // A file without audio still reports endOfAudio, so a listener waiting for both
            // streams to end is notified.
            if (trackIndex < 0) {
                Log.i("MoviePlayer", "No audio track");
                player.audioExtractor.release();
                player.audioExtractor = null;
                if (player.listener != null)
                    player.listener.endOfAudio();
                return;

            }

            player.audioExtractor.selectTrack(trackIndex);

            MediaFormat format = player.audioExtractor.getTrackFormat(trackIndex);
            String mime = format.getString("mime");

            try {
                player.audioDecoder = MediaCodec.createDecoderByType(mime);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Exceptions in this block escape to uncaughtException. The finally below still
            // releases the decoder, extractor and AudioTrack, but the endOfAudio call after it is
            // then skipped.
            try {
            player.audioDecoder.configure(format, null, null, 0);
            player.audioDecoder.start();

            player.audioOutputBuffers = player.audioDecoder.getOutputBuffers();
            ByteBuffer[] audioInputBuffers = player.audioDecoder.getInputBuffers();

            AudioParams ap = new AudioParams();

            long audioRunTime = -1L;

            // Each turn queues at most one input buffer and takes at most one output buffer.
            while (decoderDone == false) {
                int inputBufIndex;
                if (player.stopRequested) {
                    Log.d("MoviePlayer", "Audio stop requested");
                    break;
                }

                // While paused nothing is queued or drained; the thread rechecks every 100 ms.
                if (player.audioPaused) {
                    try {
                        Thread.sleep(100L);
                    } catch (Exception e) {
                    }
                    continue;
                }

                if (!inputDone) {
                    inputBufIndex = player.audioDecoder.dequeueInputBuffer(10000L);
                    if (inputBufIndex >= 0) {
                        if (audioRunTime == -1L) {
                            audioRunTime = System.nanoTime();
                        }
                        ByteBuffer inputBuf = audioInputBuffers[inputBufIndex];

                        // read the sample data into the ByteBuffer. This neither respects nor
                        // updates inputBuf's position, limit, etc.
                        int chunkSize = player.audioExtractor.readSampleData(inputBuf, 0);
                        if (chunkSize < 0) {
                            // End of stream -- send empty frame with EOS flag set.
                            player.audioDecoder.queueInputBuffer(inputBufIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            if (player.audioExtractor.getSampleTrackIndex() != trackIndex) {
                                Log.w("MoviePlayer", "WEIRD: got sample from track " + player.audioExtractor.getSampleTrackIndex() + ", expected " + trackIndex);
                            }

                            long presentationTimeUs = player.audioExtractor.getSampleTime();

                            player.audioDecoder.queueInputBuffer(inputBufIndex, 0, chunkSize, presentationTimeUs, 0);

                            player.audioExtractor.advance();
                        }
                    }
                }

                if (decoderDone) {
                    break;
                }
                int decoderStatus = player.audioDecoder.dequeueOutputBuffer(player.audioBufferInfo, 10000L);

                if (decoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // no output available yet
                    continue;
                }
                if (decoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // The array is replaced so later output indexes refer to the current buffer
                    // set.
                    player.audioOutputBuffers = player.audioDecoder.getOutputBuffers();
                    continue;
                }
                if (decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    player.audioDecoder.getOutputFormat();
                    continue;
                }
                if (decoderStatus < 0) {
                    throw new RuntimeException("unexpected result from decoder.dequeueOutputBuffer: " + decoderStatus);
                }

                // Configuration waits for the first real output buffer because only then is the
                // decoder's output format known, and its rate or channel count can differ from the
                // container's.
                if (player.audioConfigured == false) {
                    MediaFormat outFormat = player.audioDecoder.getOutputFormat();
                    player.audioSampleRate = outFormat.getInteger("sample-rate");
                    player.audioChannels = outFormat.getInteger("channel-count");
                    int channel = (player.audioChannels == 1) ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;

                    ap.sampleRate = player.audioSampleRate;
                    ap.encoding = 2;
                    ap.channelConfig = channel;

                    Log.i("MoviePlayer", String.format("audio config: %d KHz, ch %d\n", player.audioSampleRate, player.audioChannels));

                    if (player.useAudioTrack) {
                        int minBufferSize = AudioTrack.getMinBufferSize(player.audioSampleRate, channel, 2);

                        player.audioTrack = new AudioTrack(3, player.audioSampleRate, channel, 2, minBufferSize, 1);

                        player.audioTrack.play();
                    }

                    player.audioConfigured = true;
                }

                int index = decoderStatus;

                // The first output logs the delay since the first input; afterwards audioRunTime
                // stays 0.
                if (audioRunTime != 0L) {
                    audioRunTime = System.nanoTime() - audioRunTime;
                    Log.d("MoviePlayer", "startup lag " + ((double) audioRunTime / 1000000.0) + " ms");
                    audioRunTime = 0L;
                }

                int decodeSize = player.audioBufferInfo.size;
                boolean repost = false;
                // Ends on the decoder's flag or once audioPlayedUs passes durationMs converted to
                // microseconds; the clock is reset so getPlaybackTimeUs restarts from zero.
                if (((player.audioBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) || (player.audioPlayedUs > player.durationMs * 1000L)) {
                    Log.i("MoviePlayer", "audio output EOS");

                    synchronized (player.clockLock) {
                        player.audioPlayedUs = 0L;
                        player.clockBaseNanos = System.nanoTime();
                    }
                    if (EOS_REPEATE) {
                        repost = true;
                    } else {
                        decoderDone = true;
                    }
                }

                // At the end, the copy and render are skipped and the loop exits at its next
                // condition check.
                if (decoderDone)
                    continue;

                ByteBuffer outputBuf = player.audioOutputBuffers[index];

                // Copies decodeSize bytes into pcmBuffer starting from position 0 of the output
                // buffer.
                outputBuf.rewind();

                outputBuf.get(player.pcmBuffer, 0, decodeSize);

                if (player.useAudioTrack)
                    player.audioTrack.write(player.pcmBuffer, 0, decodeSize);
                else {
                    // Slow devices also wait while video has not yet produced a frame, but only
                    // until throttleMs, which grows by 10 per sleep, reaches 1500. The wait also
                    // ends once video is within 0.5 s, its thread has died, or stop is requested.
                    if (player.slowDevice) {
                        // wait for the video to catch up, but give up after about 1.5 s if video has not started
                        while ((player.stopRequested == false) && player.videoThread.isAlive()
                                && ((player.videoPtsUs != 0L) || (player.throttleMs < 1500L))
                                && (player.audioPlayedUs > player.videoPtsUs + 500000L)) {
                            try {
                                player.throttleMs += 10L;
                                Thread.sleep(10L);
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        // Waits in 10 ms steps while video has started and audio is more than
                        // 500000 microseconds ahead: audio at 3,000,000 with video at 2,400,000
                        // (600,000 ahead) sleeps, while audio at 2,800,000 does not.
                        while (player.stopRequested == false) {
                            if ((player.videoPtsUs == 0L) || (player.audioPlayedUs <= player.videoPtsUs + 500000L)
                                    || (player.videoThread.isAlive() == false)) {
                                break;
                            }

                            try {
                                Thread.sleep(10L);
                            } catch (Exception e) {
                            }
                        }
                    }
                }

                // Advances the audio clock by the block's duration according to ap and restarts
                // interpolation from now.
                synchronized (player.clockLock) {
                    player.audioPlayedUs += ap.samplesToMicros(decodeSize);
                    player.clockBaseNanos = System.nanoTime();
                }
                Log.i("MoviePlayer", "audio pts " + player.audioPlayedUs);

                player.audioDecoder.releaseOutputBuffer(index, true);

                // The listener receives pcmBuffer itself, which the next block overwrites.
                if (player.listener != null)
                    player.listener.postAudioRender(player.pcmBuffer, decodeSize, player.audioPlayedUs);

                // Repeat path: waits for the video thread to finish its pass, then seeks audio
                // back to the start and flushes the decoder so input can resume.
                if (repost) {
                    player.audioEnded = true;

                    while ((player.videoEnded == false) && (player.stopRequested == false)) {
                        Log.d("MoviePlayer", "Reached EOS, wait");
                        try {
                            Thread.sleep(10L);
                        } catch (Exception e) {
                        }
                    }

                    player.videoEnded = false;
                    player.audioExtractor.seekTo(0L, 2);
                    player.audioDecoder.flush();
                    inputDone = false;
                }
            }

            Log.i("MoviePlayer", "audio decoder thread end");
            } finally {
            if (player.audioDecoder != null) {
                player.audioDecoder.stop();
                player.audioDecoder.release();
                player.audioDecoder = null;
            }

            if (player.audioExtractor != null) {
                player.audioExtractor.release();
                player.audioExtractor = null;
            }

            if (player.audioTrack != null) {
                player.audioTrack.stop();
                player.audioTrack.release();
                player.audioTrack = null;
            }
            }

            if (player.listener != null) {
                player.listener.endOfAudio();
            }
        }

        private AudioDecodeThread() {
        }
    }
}
