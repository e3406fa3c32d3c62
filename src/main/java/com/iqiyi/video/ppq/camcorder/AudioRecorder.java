/*
 * Captures PCM audio from the camcorder source on a background thread and passes each chunk to a
 * TextureMovieEncoder, with a timestamp derived from the chunk's byte length. Callers set tempo,
 * sample rate and stereo first, then call prepare. prepare opens the AudioRecord, or falls back to
 * 16-bit mono defaults with no device, and builds a SoundTouch stage when tempo is outside 0.9 to
 * 1.1. startRecord launches one thread that starts the device and another that loops through read,
 * optional tempo change and encode. stopRecord clears the flag, joins that thread, drains
 * SoundTouch and releases the device; when nothing can be read, silence paced to real time is sent
 * instead.
 */
package com.iqiyi.video.ppq.camcorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.iqiyi.video.ppq.gles.GlUtil;

import java.io.FileOutputStream;

public final class AudioRecorder implements Thread.UncaughtExceptionHandler {
    private TextureMovieEncoder encoder;
    /**
     * Single shared recorder, created lazily by getInstance.
     */
    private static AudioRecorder instance;
    private int sampleRate = 44100;
    /**
     * Playback-speed factor; values from 0.9 to 1.1 inclusive count as normal speed and bypass
     * SoundTouch.
     */
    private float tempo = 1.0f;
    private AudioRecord audioRecord;
    /**
     * Holds the chosen rate, encoding, channel layout and buffer size, filled by createAudioRecord
     * or the prepare fallback; its samplesToMicros turns byte counts into the timestamps handed to
     * the encoder.
     */
    private AudioParams audioFrameClock;
    /**
     * Written by startRecord and stopRecord on the caller's thread and polled by the capture
     * thread, hence volatile.
     */
    private volatile boolean recording = false;
    private boolean stereo = false;
    private boolean started = false;
    /**
     * Bytes per read: the device minimum from getMinBufferSize, or 4096 when no device opened. The
     * capture thread sizes its buffers from it when it starts, so prepare must run before
     * startRecord.
     */
    private int bufferSize;
    /**
     * Reference point for pacing silent chunks; reset after each one.
     */
    private long startNanos;
    private static boolean initialized;
    private static final int[] sampleRates = { 8000, 11025, 22050, 44100 };
    private static short[] audioFormats = new short[] { AudioFormat.ENCODING_PCM_16BIT };
    private static short[] channelConfigs = new short[] { AudioFormat.CHANNEL_IN_MONO };
    private FileOutputStream dumpStream;
    private SoundTouch soundTouch;

    /**
     * The first call creates the recorder; later calls return the same object with whatever
     * settings it already holds.
     */
    public static AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;

    }

    private AudioCaptureThread captureThread;
    private AudioStartThread startThread;

    /**
     * Returns the first format and channel combination whose AudioRecord reaches
     * STATE_INITIALIZED, and records its parameters in a fresh audioFrameClock; returns null when
     * every attempt fails. The clock is created even on failure so prepare's fallback can fill it.
     */
    private AudioRecord createAudioRecord() {
        audioFrameClock = new AudioParams();
        for (short aFormat : audioFormats) {
            for (short config : channelConfigs) {
                try {
                    // 设置声道
                    if (stereo)
                        config = AudioFormat.CHANNEL_IN_STEREO;
                    
                    bufferSize = AudioRecord.getMinBufferSize(sampleRate, config, aFormat);
                    // ERROR_BAD_VALUE marks a rate, layout and format combination the device
                    // rejects, so the next one is tried.
                    if (bufferSize == AudioRecord.ERROR_BAD_VALUE) {
                        continue;
                    }

                    AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.CAMCORDER, sampleRate, config,
                            aFormat, bufferSize);

                    if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                        audioFrameClock.sampleRate = sampleRate;
                        audioFrameClock.encoding = aFormat;
                        audioFrameClock.channelConfig = config;
                        audioFrameClock.maxInputSize = bufferSize;

                        return recorder;
                    } else {
                        // A recorder that failed to initialize is released before the next
                        // combination is tried.
                        recorder.release();
                    }

                } catch (Exception e) {
                    Log.d("AUDIO", sampleRate + "Exception, keep trying." + e);

                }
            }
        }
        return null;
    }

    public int startRecord(TextureMovieEncoder encoder) {
        Log.d("AudioRecorder", "startRecord!");

        // Without a device the capture thread still runs and emits timed silence.
        if (audioRecord == null)
            Log.e("AudioRecorder", "AudioRecord initialise failed");
        this.encoder = encoder;
        // startRecording runs on its own thread so this method returns without waiting for it.
        startThread = new AudioStartThread();
        startThread.start();

        captureThread = new AudioCaptureThread();
        // Routes a crash in the capture loop to uncaughtException and on to the encoder.
        captureThread.setUncaughtExceptionHandler(this);
        started = false;
        // Set before the thread starts so its first loop check sees true.
        recording = true;
        captureThread.start();
        return 0;
    }

    /**
     * 设置Audio轨录播放速率
     * 
     * @param tempo
     */
    public void setTempo(float tempo) {
        this.tempo = tempo;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }
    
    public void setStereo(boolean isStereo) {
        this.stereo = isStereo;
    }

    public AudioParams getAudioFrameClock() {
        return audioFrameClock;
    }

    final class AudioStartThread extends Thread {
        private AudioRecorder recorder = AudioRecorder.this;

        @Override
        public void run() {
            try {
                if (recorder.audioRecord != null)
                    recorder.audioRecord.startRecording();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final class AudioCaptureThread extends Thread {
        private AudioRecorder recorder = AudioRecorder.this;

        @Override
        public void run() {
            Log.d("TAG", "allen start RUN");

            // Raw reads, SoundTouch output and a silence source, each bufferSize bytes long.
            final byte[] buffer = new byte[bufferSize];
            final byte[] processBuffer = new byte[bufferSize];
            final byte[] empty = new byte[bufferSize];
            for (int i = 0; i < bufferSize; i++) {
                empty[i] = 0;
            }
            int curBufferSize;
            long pts;
            // 是否输出原始PCM数据用于调试
            boolean dumpPcm = false;
            // 是否跳过编码
            boolean skipEncode = false;

            startNanos = System.nanoTime();
        
            while (recording) {

                if (audioRecord != null) {
                    curBufferSize = audioRecord.read(buffer, 0, bufferSize);
                } else {
                    curBufferSize = 0;
                }

                // Silence branch: pts is the clock value for one full buffer, and diff is how far
                // that runs ahead of the time elapsed since startNanos. Sleeping for diff makes
                // silence arrive at roughly the rate real audio would.
                if (curBufferSize <= 0) {
                    // 没有读到数据时用静音填充, 并按实际时间节奏等待
                    System.arraycopy(empty, 0, buffer, 0, bufferSize);
                    curBufferSize = bufferSize;
                    pts = audioFrameClock.samplesToMicros(curBufferSize);
                    long diff = pts - ((System.nanoTime() - startNanos) / 1000);

                    // Caps the wait at 1,000,000 microseconds, so one silent chunk never sleeps
                    // longer than 1000 ms.
                    if (diff > 1000L * 1000) {
                        diff = 1000L * 1000;
                    }
                    if (diff > 0) {
                        try {
                            Thread.sleep(diff / 1000);
                        } catch (Exception e) {
                            // do nothing
                        }
                    }
                    // Each silent chunk is timed from the end of the previous wait.
                    startNanos = System.nanoTime();
                } else {
                    // For real data the timestamp comes from the byte count read alone, not from
                    // wall time.
                    pts = audioFrameClock.samplesToMicros(curBufferSize);
                }

                if (dumpPcm) {
                    GlUtil.dumpFileFrame(dumpStream, buffer, curBufferSize);
                }
                
                if (!skipEncode) {
                    // 如果设置了可以进行播放速度转换
                    if (tempo < 0.9f || tempo > 1.1f) {
                        // 一个sample的长度(byte), 16Bit的PCM, 双声道为4, 单声道为2
                        int pcmSample = 2;
                        if (stereo)
                            pcmSample *= 2;
                        // SoundTouch counts frames rather than bytes: for example, 4096 stereo
                        // bytes are 4096 / 4 = 1024 samples.
                        soundTouch.putSamples(buffer, curBufferSize / pcmSample);
                        int processedSamples;
                        // Drains everything SoundTouch has ready; each chunk is converted back to
                        // bytes and timestamped from its own length.
                        do {
                            processedSamples = soundTouch.receiveSamples(processBuffer, curBufferSize / pcmSample);
                            if (processedSamples > 0) {
                                int processedBytes = processedSamples * pcmSample;
                                pts = audioFrameClock.samplesToMicros(processedBytes);
                                encoder.handleAudioAvailable(processBuffer, processedBytes, pts);
                            }
                        } while (processedSamples > 0);
                    } else {
                        encoder.handleAudioAvailable(buffer, curBufferSize, pts);
                    }
                }

            }
            Log.d("TAG", "run stop");
        }
    }

    /**
     * Run after setTempo, setSampleRate and setStereo and before startRecord. Returns true in
     * every case; when the device fails, the clock is filled with sampleRate, 16-bit mono and a
     * 4096-byte buffer so capture can still produce silence.
     */
    public boolean prepare() {
        this.audioRecord = createAudioRecord();
        if (audioRecord == null) {
            Log.e("AudioRecorder", "AudioRecord initialise failed");
            audioFrameClock.sampleRate = sampleRate;
            audioFrameClock.encoding = AudioFormat.ENCODING_PCM_16BIT;
            audioFrameClock.channelConfig = AudioFormat.CHANNEL_IN_MONO;
            bufferSize = 4096;
            audioFrameClock.maxInputSize = bufferSize;

        }

        // 如果设置了可以进行播放速度转换
        if (tempo < 0.9f || tempo > 1.1f) {
            soundTouch = new SoundTouch();
            // Monaural encoding 1， Stereo encoding is 2.
            if (stereo)
                soundTouch.setChannels(2);   
            else
                soundTouch.setChannels(1);
            // The number of samples in per second, if not set correctly,
            // speed/pitch estimation fails. Better not to use defaults but
            // define samplerate here.
            soundTouch.setSampleRate(sampleRate);

            soundTouch.setSetting(2, 1);
            soundTouch.setSetting(0, 1);

            if (tempo > 1.1f) {
                // Use nicer algorithm parameters in speech processing (go
                // faster
                // rate values)
                soundTouch.setSetting(3, 15);
                soundTouch.setSetting(4, 8);
                soundTouch.setSetting(5, 3);
            } else if (tempo < 0.9f) {
                // Use more accurate parameters for slower rate values
                soundTouch.setSetting(3, 40);
                soundTouch.setSetting(4, 15);
                soundTouch.setSetting(5, 8);
            }
            // Applied last, after channels, rate and settings.
            soundTouch.setTempo(tempo);

        }

        return true;
    }

    /**
     * Clearing the flag and joining the capture thread first means no putSamples call can run
     * during the flush and drain below; the device is stopped only after that. Returns 0.
     */
    public int stopRecord() {
        Log.i("TAG", "audio stopRecord!");
        this.recording = false;
        
        if (captureThread != null && captureThread.isAlive()) {
            try {
                captureThread.join();
            } catch (Exception e) {
            }
        }

        // 强制设一次过滤，避免sound touch还有没有录播完的 buffer
        if (tempo < 0.9f || tempo > 1.1f) {
            // flush pushes out the samples SoundTouch still holds, so the end of the recording
            // reaches the encoder before close.
            soundTouch.flush();
            int pcmSample = stereo ? 4 : 2;
            byte[] processBuffer = new byte[bufferSize];
            int processedSamples;
            do {
                processedSamples = soundTouch.receiveSamples(processBuffer, bufferSize / pcmSample);
                if (processedSamples > 0 && encoder != null) {
                    int processedBytes = processedSamples * pcmSample;
                    encoder.handleAudioAvailable(processBuffer, processedBytes,
                            audioFrameClock.samplesToMicros(processedBytes));
                }
            } while (processedSamples > 0);
            soundTouch.close();
        }
        
        if (audioRecord != null) {
            audioRecord.stop();

            audioRecord.release();
        }

        return 0;
    }

    /**
     * Clock value for one full read buffer; meaningful only after prepare has set bufferSize and
     * the clock.
     */
    public long getTimestampUs() {
        return audioFrameClock.samplesToMicros(bufferSize);
    }

    /**
     * A crash in the capture thread lands here and is reported through onAudioRecorderFailed on
     * the encoder that startRecord stored.
     */
    @Override
    public void uncaughtException(Thread arg0, Throwable ex) {
        Log.e("AudioRecorder", "Record Thread catch" + arg0 + " exception: " + ex);
        encoder.onAudioRecorderFailed();
    }
}
