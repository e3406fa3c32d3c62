/*
 * Replaces or mixes the audio track of an MP4 video and writes the result to a new file. The
 * constructor reads the video's duration and rotation, opens a MediaMuxer with the source video
 * track and an AAC audio track fed by an AudioEncoder, and checks that the audio file has an audio
 * track. EditAudioTrack then decodes PCM through AudioDecoder handles, scales or mixes it, queues
 * it to the encoder and copies video samples unchanged. Video samples are interleaved so that one
 * is written only after the audio timestamp has reached it. Progress is reported through an
 * optional listener, and release() closes the muxer and extractor at the end.
 */
package com.iqiyi.video.ppq.camcorder;

import android.media.AudioFormat;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.util.Log;

import com.iqiyi.SWTranscode.AudioDecoder;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Single-use editor: build it, optionally set a listener, then call EditAudioTrack once; the muxer
 * is started in the constructor and stopped by release().
 */
public class EditAudioTrackInVideoFile {

    private MediaExtractor videoExtractor;
    private AudioEncoder audioEncoder;
    private MediaMuxer muxer;
    /**
     * Index of the video track inside the source file, as found by findTrack.
     */
    private int sourceVideoTrack;
    /**
     * Index of the video track inside the muxer, or -1 when the source has no video track.
     */
    private int muxerVideoTrack;
    private int muxerAudioTrack;
    private MediaFormat videoFormat;
    private MediaFormat audioFormat;
    private ByteBuffer sampleBuffer;
    private String videoPath;
    private String audioPath;
    /**
     * Handles returned by decode_audio_start for the audio file and for the video's own audio,
     * passed back to get_audio_data and decode_audio_stop.
     */
    private int audioFileHandle = 0;
    private int videoAudioHandle = 0;
    /**
     * Byte counts of the last read; a positive value is pending PCM, 0 means none yet and a
     * negative value marks that stream as finished.
     */
    private int audioBytes = 0;
    private int sourceBytes = 0;
    /**
     * Counts consecutive empty reads; at 10 the stream is treated as ended.
     */
    private int sourceEmpty = 0;
    private int audioEmpty = 0;
    private byte[] audioBuf;
    private byte[] sourceBuf;
    /**
     * Next encoder timestamp, advanced by the encoder's samplesToMicros for each queued chunk; it
     * drives both progress and video interleaving.
     */
    private long audioPtsUs;
    private long videoPtsUs;
    private long durationMs;
    /**
     * Volume factors from the percent arguments, so 80 becomes 0.8.
     */
    private float videoWeight;
    private float audioWeight;
    private boolean mixAudio;
    private long startPts;
    private long endPts;
    private boolean audioDone = false;
    private boolean sourceDone = false;
    private AudioDecoder audioDecoder;
    private AudioDecoder sourceDecoder;
    private int angle = 0;
    private IVideoProgressListener listener;

    /**
     * start and end are compared with the metadata duration, so they share its millisecond unit.
     * Tracks must be added before muxer.start(), so all setup finishes here. A missing or
     * unreadable audio file throws IOException.
     */
    public EditAudioTrackInVideoFile(String inputVideoPath, String inputAudioPath,
                                     String outputVideoPath, long start, long end,
                                     int sourceVideoPercent, int overlayAudioPercent,
                                     boolean mix) throws IOException {
        videoPath = inputVideoPath;
        audioPath = inputAudioPath;

        audioDecoder = new AudioDecoder();
        sourceDecoder = new AudioDecoder();
        muxerVideoTrack = -1;
        sourceEmpty = 0;
        audioEmpty = 0;

        mixAudio = mix;
        startPts = start;
        endPts = end;
        audioDone = false;
        sourceDone = false;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);

        try {
            // If parsing fails, durationMs stays 0 and the clamp below sets endPts to startPts.
            durationMs = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (NumberFormatException e) {
            Log.e("EditAudioTrackInVideoFile", "can't extractMetadata to get mTotalDuration");
            e.printStackTrace();
        }
        try {
            angle = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (NumberFormatException e) {
            Log.e("EditAudioTrackInVideoFile", "can't extractMetadata to get mAngle");
            e.printStackTrace();
        }
        retriever.release();
        // Example: start 2000, end 20000 and a 15000 ms video give endPts 17000 and durationMs
        // 15000.
        if (endPts - startPts > durationMs) {
            endPts = startPts + durationMs;
            Log.e("EditAudioTrackInVideoFile", "resize pts length");
        }
        durationMs = endPts - startPts;
        try {
            muxer = new MediaMuxer(outputVideoPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        // Rotation is copied as a hint only when positive, so an unrotated or unreadable value
        // leaves the hint unset.
        if (muxer != null && angle > 0) {
            muxer.setOrientationHint(angle);
        }
        AudioEncoderConfig config = new AudioEncoderConfig();
        config.channelConfig = AudioFormat.CHANNEL_IN_STEREO;
        config.sampleRate = 44100;
        config.bitRate = 1024 * 128;
        config.channelCount = 2;
        audioEncoder = new AudioEncoder(config, muxer);
        videoExtractor = new MediaExtractor();
        try {
            videoExtractor.setDataSource(videoPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a video track no video track is added to the muxer, and muxerVideoTrack stays
        // -1.
        sourceVideoTrack = findTrack(videoExtractor, "video/");
        if (sourceVideoTrack < 0) {
            Log.e("EditAudioTrackInVideoFile", "No video track found in " + videoPath);
        } else {
            videoExtractor.selectTrack(sourceVideoTrack);
            videoFormat = videoExtractor.getTrackFormat(sourceVideoTrack);
            muxerVideoTrack = muxer.addTrack(videoFormat);
        }
        // This extractor only confirms that an audio track exists; its format is not used, and
        // decoding goes through AudioDecoder instead.
        MediaExtractor audioExtractor = new MediaExtractor();
        try {
            Log.e("EditAudioTrackInVideoFile", " mAudioFileName: " + audioPath);
            audioExtractor.setDataSource(audioPath);
        } catch (Exception e) {
            e.printStackTrace();
            audioExtractor.release();
            throw new IOException(e);
        }

        int soundFileAudioTrack = findTrack(audioExtractor, "audio/");
        if (soundFileAudioTrack < 0) {
            Log.e("EditAudioTrackInVideoFile", "No audio track found in " + audioPath);
            audioExtractor.release();
            throw new IOException("No audio track found in " + audioPath);
        } else {
            audioExtractor.selectTrack(soundFileAudioTrack);
            audioFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, config.sampleRate, config.channelCount);
            audioFormat.setByteBuffer("csd-0", ByteBuffer.wrap(new byte[]{0x12, 0x10}));
        }
        // The track takes the encoder's format, not the audio file's: AAC-LC at 44.1 kHz stereo,
        // whose codec header (csd-0) is 0x12 0x10. The encoder writes its output to this index.
        muxerAudioTrack = muxer.addTrack(audioFormat);
        audioEncoder.setTrackIndex(muxerAudioTrack);
        muxer.start();
        audioExtractor.release();

        videoWeight = sourceVideoPercent / 100.0f;
        audioWeight = overlayAudioPercent / 100.0f;
        // 2048-byte PCM chunks, which is 512 frames of 16-bit stereo.
        audioBuf = new byte[2048];
        sourceBuf = new byte[2048];
        audioPtsUs = 0;
        videoPtsUs = 0;
        // One video sample is read into this 1 MiB buffer at a time.
        sampleBuffer = ByteBuffer.allocate(1024 * 1024);

        Log.e("EditAudioTrackInVideoFile", "weight " + videoWeight + " " + audioWeight);
    }

    /**
     * Returns the first track whose MIME type starts with the prefix, such as "video/", or -1 when
     * none matches.
     */
    private static int findTrack(MediaExtractor extractor, String mimePrefix) {
        int numTracks = extractor.getTrackCount();
        for (int i = 0; i < numTracks; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Replace mode: the audio file, limited to startPts..endPts and scaled by audioWeight, becomes
     * the only audio. Once it runs out, silence is encoded, so the video decides when the loop
     * ends. The encoder is released here, and EditAudioTrack calls release() afterwards.
     */
    private void copyAudioTrack() {
        audioFileHandle = audioDecoder.decode_audio_start(this.audioPath, this.audioPath.length(), 0, startPts, endPts);
        audioDone = false;
        do {
            if (!audioDone) {
                // After the stream ends, audioBytes stays -1, so each later pass takes the silence
                // branch below.
                audioBytes = audioDecoder.get_audio_data(2048, audioBuf, audioFileHandle);
            }

            if (audioBytes == 0) {
                audioEmpty++;
                // Ten empty reads with 10 ms sleeps, about 100 ms, end the stream just like a
                // negative return.
                if (audioEmpty >= 10) {
                    audioEmpty = 0;
                    audioBytes = -1;
                    audioDecoder.decode_audio_stop(true, audioFileHandle);
                    audioDone = true;
                } else {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
            } else if (audioBytes < 0) {
                audioDecoder.decode_audio_stop(true, audioFileHandle);
                audioDone = true;
            }

            // Reached only after a non-empty read, so the count of empty reads starts again.
            audioEmpty = 0;
            if (audioBytes > 0) {
                scaleSamples(audioBuf, audioBytes, audioWeight);

                audioEncoder.queueInput(audioBuf, audioBytes, audioPtsUs);
                audioPtsUs += audioEncoder.samplesToMicros(audioBytes);

                reportProgress();
            }

            // Audio file exhausted: pad with silence
            if (audioBytes < 0) {
                Arrays.fill(audioBuf, (byte) 0);
                // The full 2048 bytes of zeros are queued, which advances audioPtsUs by a whole
                // chunk every pass.
                audioEncoder.queueInput(audioBuf, 2048, audioPtsUs);
                audioPtsUs += audioEncoder.samplesToMicros(2048);
                reportProgress();
            }
            // Only copy the next video sample once the audio has caught up with it
            if (videoPtsUs - audioPtsUs > 50000 || audioPtsUs < videoPtsUs) {
                continue;
            }
            sampleBuffer.rewind();
            int sampleData = videoExtractor.readSampleData(sampleBuffer, 0);
            // A negative size means the video is exhausted; this is the only exit from the loop.
            if (sampleData < 0) {
                Log.e("EditAudioTrackInVideoFile", "read video sample finish. exit thread");
                // The decoder is stopped here only if the end-of-audio path has not already
                // stopped it.
                if (!audioDone) {
                    audioDecoder.decode_audio_stop(true, audioFileHandle);
                }

                if (listener != null) {
                    listener.onVideoProgress(0.99);
                }

                if (audioEncoder != null) {
                    audioEncoder.release();
                }
                return;
            }
            // Each sample keeps its source timestamp, and the sync flag becomes the muxer's
            // key-frame flag.
            android.media.MediaCodec.BufferInfo sampleInfo = new android.media.MediaCodec.BufferInfo();
            videoPtsUs = videoExtractor.getSampleTime();
            sampleInfo.offset = 0;
            sampleInfo.size = sampleData;
            sampleInfo.presentationTimeUs = videoPtsUs;
            if ((videoExtractor.getSampleFlags() & android.media.MediaExtractor.SAMPLE_FLAG_SYNC) != 0) {
                sampleInfo.flags = android.media.MediaCodec.BUFFER_FLAG_KEY_FRAME;
            }
            // Rewound again before writing so that the muxer reads the sample from the start of
            // the buffer.
            sampleBuffer.rewind();
            muxer.writeSampleData(muxerVideoTrack, sampleBuffer, sampleInfo);
            videoExtractor.advance();
        } while (true);
    }

    /**
     * Chooses replace mode or mix mode, and in both cases finishes with release(). In mix mode the
     * audio file is decoded over startPts..endPts and the video's own audio with bounds 0 and -1,
     * and they are combined frame by frame.
     */
    public void EditAudioTrack() {
        boolean giveAudio = true;
        boolean giveSource = true;
        if (!mixAudio) {
            copyAudioTrack();
        } else {
            audioFileHandle = audioDecoder.decode_audio_start(this.audioPath, this.audioPath.length(), 0, startPts, endPts);
            audioDone = false;
            videoAudioHandle = sourceDecoder.decode_audio_start(videoPath, videoPath.length(), 0, 0, -1);
            sourceDone = false;
            do {
                // A stream is read again only when its buffer has been fully used, so a remainder
                // left by the previous mix is kept.
                if(giveAudio && audioBytes <= 0) {
                    audioBytes = audioDecoder.get_audio_data(2048, audioBuf, audioFileHandle);
                    if (audioBytes == 0) {
                        audioEmpty++;
                        if (audioEmpty >= 10) {
                            audioEmpty = 0;
                            audioBytes = -1;
                            audioDecoder.decode_audio_stop(true, audioFileHandle);
                            audioDone = true;
                            giveAudio = false;
                        } else {
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }
                    } else if (audioBytes < 0) {
                        audioDecoder.decode_audio_stop(true, audioFileHandle);
                        audioDone = true;
                        giveAudio = false;
                    }
                    audioEmpty = 0;
                }
                // Keeps polling the video's audio until it yields data, returns a negative value,
                // or gives ten empty reads.
                if(giveSource && sourceBytes <= 0){
                    do {
                        sourceBytes = sourceDecoder.get_audio_data(2048, sourceBuf, videoAudioHandle);
                        if (sourceBytes == 0) {
                            sourceEmpty++;
                            if (sourceEmpty >= 10) {
                                sourceEmpty = 0;
                                sourceBytes = -1;
                                sourceDecoder.decode_audio_stop(true, videoAudioHandle);
                                sourceDone = true;
                                giveSource = false;
                                break;
                            } else {
                                try {
                                    Thread.sleep(10);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (sourceBytes > 0) {
                            sourceEmpty = 0;
                            break;
                        } else if (sourceBytes < 0) {
                            sourceDecoder.decode_audio_stop(true, videoAudioHandle);
                            sourceDone = true;
                            giveSource = false;
                            break;
                        }
                    } while (true);
                }
                // Mix stereo 16-bit frames of both streams, or scale the source alone once the audio file ended
                if (sourceBytes > 0) {
                    byte[] replaceBuf = new byte[2048];
                    byte[] tail = new byte[2];
                    // Only frames present in both buffers are mixed. Example: 2048 audio bytes and
                    // 1024 source bytes mix 256 frames, leaving audioBytes 1024 and sourceBytes 0.
                    int resultAudio = Math.min(audioBytes, sourceBytes);
                    int validOutBuf = 0;
                    short valueFromLeftOne = 0;
                    short valueFromLeftTwo = 0;
                    short valueFromRightOne = 0;
                    short valueFromRightTwo = 0;
                    if (audioBytes > 0) {
                        for (int i = 0; i < resultAudio / 4; ++i) {
                            valueFromLeftOne = byte2short(audioBuf[4 * i], audioBuf[4 * i + 1]);
                            valueFromLeftTwo = byte2short(audioBuf[4 * i + 2], audioBuf[4 * i + 3]);
                            audioBytes -= 4;
                            valueFromRightOne = byte2short(sourceBuf[4 * i], sourceBuf[4 * i + 1]);
                            valueFromRightTwo = byte2short(sourceBuf[4 * i + 2], sourceBuf[4 * i + 3]);
                            sourceBytes -= 4;
                            // Weighted sum clamped to the 16-bit range: 20000 and 20000 at weights
                            // of 1.0 give 40000, which is stored as 32767.
                            valueFromLeftOne = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, (float) valueFromLeftOne * audioWeight + (float) valueFromRightOne * videoWeight));
                            valueFromLeftTwo = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, (float) valueFromLeftTwo * audioWeight + (float) valueFromRightTwo * videoWeight));
                            shortTobyte(valueFromLeftOne, tail);
                            replaceBuf[4 * i] = tail[0];
                            replaceBuf[4 * i + 1] = tail[1];
                            shortTobyte(valueFromLeftTwo, tail);
                            replaceBuf[4 * i + 2] = tail[0];
                            replaceBuf[4 * i + 3] = tail[1];
                            validOutBuf += 4;
                        }
                        // The unmixed remainder of the longer buffer is moved to the front.
                        if (audioBytes > 0) {
                            // validOutBuf equals the mixed length here, so it is also the offset
                            // where the leftover bytes start.
                            System.arraycopy(audioBuf, validOutBuf, audioBuf, 0, audioBytes);
                        }
                        if (sourceBytes > 0) {
                            System.arraycopy(sourceBuf, validOutBuf, sourceBuf, 0, sourceBytes);
                        }
                    }
                    // Once the audio file has ended, the source chunk is only scaled by
                    // videoWeight, without clamping.
                    if (audioBytes < 0 && sourceBytes > 0) {
                        int sourceCount = sourceBytes;
                        for (int i = 0; i < sourceCount / 4; ++i) {
                            valueFromRightOne = byte2short(sourceBuf[4 * i], sourceBuf[4 * i + 1]);
                            valueFromRightTwo = byte2short(sourceBuf[4 * i + 2], sourceBuf[4 * i + 3]);
                            sourceBytes -= 4;
                            valueFromRightOne = (short) ((float) valueFromRightOne * videoWeight);
                            valueFromRightTwo = (short) ((float) valueFromRightTwo * videoWeight);
                            shortTobyte(valueFromRightOne, tail);
                            replaceBuf[4 * i] = tail[0];
                            replaceBuf[4 * i + 1] = tail[1];
                            shortTobyte(valueFromRightTwo, tail);
                            replaceBuf[4 * i + 2] = tail[0];
                            replaceBuf[4 * i + 3] = tail[1];
                            validOutBuf += 4;
                        }
                    }
                    // replaceBuf is freshly allocated each pass, so only the first validOutBuf
                    // bytes hold output.
                    audioEncoder.queueInput(replaceBuf, validOutBuf, audioPtsUs);
                    audioPtsUs += audioEncoder.samplesToMicros(validOutBuf);

                    reportProgress();
                } else if (sourceBytes < 0 && audioBytes > 0) {
                    // The video's own audio has ended, so the audio file is written alone.
                    scaleSamples(audioBuf, audioBytes, audioWeight);
                    audioEncoder.queueInput(audioBuf, audioBytes, audioPtsUs);
                    audioPtsUs += audioEncoder.samplesToMicros(audioBytes);
                    // Zeroing the count makes the next pass read a new chunk from the audio file.
                    audioBytes = 0;
                    reportProgress();
                }
                // Mix mode ends once both audio streams report their end, checked before the video
                // copy below.
                if (audioBytes < 0 && sourceBytes < 0) {
                    if (audioEncoder != null) {
                        audioEncoder.release();
                    }

                    Log.e("EditAudioTrackInVideoFile", "finish process audio data");
                    break;
                }
                // Only copy the next video sample once the audio has caught up with it
                if (videoPtsUs - audioPtsUs <= 50000 && audioPtsUs >= videoPtsUs) {
                    sampleBuffer.rewind();
                    int sampleData = videoExtractor.readSampleData(sampleBuffer, 0);
                    if (sampleData < 0) {
                        Log.e("EditAudioTrackInVideoFile", "read video sample finish. exit thread");
                        // Decoders whose end-of-stream path already called decode_audio_stop are
                        // skipped.
                        if (!sourceDone) {
                            sourceDecoder.decode_audio_stop(true, videoAudioHandle);
                        }
                        if (!audioDone) {
                            audioDecoder.decode_audio_stop(true, audioFileHandle);
                        }
                        if (listener != null) {
                            listener.onVideoProgress(0.99);
                        }
                        if (audioEncoder != null) {
                            audioEncoder.release();
                        }
                        break;
                    }
                    android.media.MediaCodec.BufferInfo sampleInfo = new android.media.MediaCodec.BufferInfo();
                    videoPtsUs = videoExtractor.getSampleTime();
                    sampleInfo.offset = 0;
                    sampleInfo.size = sampleData;
                    sampleInfo.presentationTimeUs = videoPtsUs;
                    if ((videoExtractor.getSampleFlags() & android.media.MediaExtractor.SAMPLE_FLAG_SYNC) != 0) {
                        sampleInfo.flags = android.media.MediaCodec.BUFFER_FLAG_KEY_FRAME;
                    }
                    sampleBuffer.rewind();
                    muxer.writeSampleData(muxerVideoTrack, sampleBuffer, sampleInfo);
                    videoExtractor.advance();
                }
            } while (true);
        }
        // Stops the muxer and releases the extractor after either mode.
        release();
    }

    /**
     * Progress is audio time over the clipped duration: 2,500,000 µs of a 10000 ms clip gives
     * 0.25. It is capped at 0.99 so that only release() reports 1.0.
     */
    void reportProgress() {
        if (listener != null) {
            double progress = (double) audioPtsUs / (double)(durationMs * 1000);
            if (progress > 0.99) {
                progress = 0.99;
            }
            listener.onVideoProgress(progress);
        }
    }

    /**
     * Scales the 16-bit little-endian samples in buf[0, bytes) in place. A weight of 0.8, from
     * 80 percent, turns a sample of 1000 into 800.
     */
    void scaleSamples(byte[] buf, int bytes, float weight) {
        // The loop covers bytes/2 samples, so an odd trailing byte is left as it is. The cast
        // truncates toward zero: weight 0.5 turns -3 into -1.
        byte[] tail = new byte[2];
        for (int i = 0; i < bytes / 2; ++i) {
            short replaceData = (short) ((float) byte2short(buf[2 * i], buf[2 * i + 1]) * weight);
            shortTobyte(replaceData, tail);
            buf[2 * i] = tail[0];
            buf[2 * i + 1] = tail[1];
        }
    }

    /**
     * Joins a little-endian byte pair into a signed 16-bit value. Masking low with 0xff drops its
     * sign extension, so low 0x34 and high 0x12 give 0x1234, and 0xFE with 0xFF gives -2.
     */
    public short byte2short(byte low, byte high) {
        short mid1 = 0xff;
        short mid2 = 0;
        mid1 = (short) (mid1 & low);
        mid2 = (short) (mid1 | ((high << 8) & 0xff00));
        return mid2;
    }

    /**
     * Stopping the muxer can throw, for example when nothing was written. The finally block
     * releases it anyway, and nulling the fields makes a second call skip that work.
     */
    public void release() {
        Log.e("EditAudioTrackInVideoFile", "release");
        angle = 0;

        if (muxer != null) {
            try {
                muxer.stop();
            } catch (Exception e) {
                Log.e("EditAudioTrackInVideoFile", "Muxer close error. No data was written");
            } finally {
                muxer.release();
            }
            muxer = null;
        }

        if (listener != null) {
            // Final progress report, sent after the muxer has been stopped.
            listener.onVideoProgress(1.0);
        }

        if (videoExtractor != null) {
            videoExtractor.release();
            videoExtractor = null;
        }
    }

    /**
     * Must be set before EditAudioTrack to receive any progress.
     */
    public void setOnVideoProgressListener(IVideoProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Writes sval as little-endian into buf[0] and buf[1]. The byte casts keep only the low 8
     * bits, so sign extension from >>> on the promoted int does not affect the result.
     */
    public void shortTobyte(short sval, byte[] buf) {
        buf[0] = (byte) sval;
        buf[1] = (byte) (sval >>> 8);
    }
}
