/*
 * prepare must run before the view renders: it selects GLES 2, installs the view itself as its
 * renderer and draws only on request. The camera arrives through setCamera, which resumes the GL
 * thread and registers the view for preview frames. startRecord opens the encoder and starts a
 * microphone thread. stopRecord clears the recording flag, joins that thread, then closes the
 * encoder. onPause and destroy both stop any recording first. The many setters only store values.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.android.share.opengles.ffmpeg.H264MediaRecoder;
import com.iqiyi.gpufilter.CameraFilter;
import com.iqiyi.gpufilter.FilterAdjuster;
import com.iqiyi.video.ppq.camcorder.IEncoderResultsListener;
import com.iqiyi.video.ppq.camcorder.IEncoderStartListener;
import com.iqiyi.video.ppq.camcorder.IGLSurfaceCreatedListener;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The camera's GL preview: it hands the camera a surface texture once the GL surface exists,
 * keeps the filter settings that the recorder sets, and while recording passes the preview
 * frames and the microphone's samples (mono, 16-bit, at the encoder's sample rate) to the real-time
 * encoder, reporting 1004 when a recording ends.
 */
public class BaseGlView extends GLSurfaceView implements GLSurfaceView.Renderer, Camera.PreviewCallback {
    /**
     * Given to the results listener by stopRecord once the encoder has closed.
     */
    public static final int RESULT_RECORD_FINISHED = 1004;
    /**
     * Audio rate in Hz, used both for the microphone and for the encoder setup in startRecord.
     */
    static final int SAMPLE_RATE = 44100;

    String workDir;
    IGLSurfaceCreatedListener surfaceListener;
    IEncoderResultsListener resultsListener;
    IEncoderStartListener startListener;
    SurfaceTexture surfaceTexture;
    Camera camera;
    boolean cameraOn;
    int cameraType;
    int previewWidth, previewHeight, frameWidth, frameHeight, displayRotation;
    /**
     * Video bitrate handed to the encoder, 4000000 unless setBitrate changes it.
     */
    int bitrate = 4000000;
    /**
     * Frame timestamps are elapsed time divided by this, so at 2 a frame 1000 ms into recording is
     * stamped 500.
     */
    float speed = 1f;
    /**
     * Volatile because the microphone thread and the preview callback read it while another thread
     * sets and clears it.
     */
    volatile boolean recording;
    long recordStart;
    Thread microphone;
    // Filter settings, applied to each frame by the GPU filter chain.
    CameraFilter cameraFilter;
    FilterAdjuster.Adjuster filterAdjuster;
    FilterAdjuster.AREffectAdjuster arAdjuster;
    int beautyLevel, mopiLevel, lightenLevel, slimmingDirection, detectDirection, detectMode;
    String whitenLut, faceModelPath, thinFacePngPath, effectPath;
    boolean effectOn, noFilterMode, faceDetectorReady;

    public BaseGlView(Context context) {
        super(context);
    }

    public BaseGlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void prepare() {
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A recreated GL context needs a fresh texture, so any previous surface texture is
        // released first.
        if (surfaceTexture != null) surfaceTexture.release();
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        surfaceTexture = new SurfaceTexture(textures[0]);
        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture texture) {
                // Render mode is when-dirty, so each new camera frame asks for exactly one draw.
                requestRender();
            }
        });
        // The listener gets the new surface texture every time the surface is created, not only
        // the first time.
        if (surfaceListener != null) surfaceListener.onGLSurfaceCreatedListener(surfaceTexture);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // updateTexImage latches the newest camera frame; it must run on the GL thread, which
        // onDrawFrame does.
        if (surfaceTexture != null) surfaceTexture.updateTexImage();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /** After onPause the GL surface is gone: resumed, the GL thread creates it again (onSurfaceCreated). */
    public void setCamera(Camera camera) {
        this.camera = camera;
        onResume();
        // Frames reach onPreviewFrame from here on, but they are encoded only while recording.
        camera.setPreviewCallback(this);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (recording) {
            // Timestamp is milliseconds since startRecord divided by speed; e.g. 3000 ms elapsed
            // at speed 1.5 gives 2000.
            H264MediaRecoder.realtimeVideoEnc(data, (long) ((System.currentTimeMillis() - recordStart) / speed));
        }
    }

    public void startRecord(String outputPath) {
        // The encoder is opened before recording is set, so no frame or sample reaches it early.
        H264MediaRecoder.realtimeInit(30, frameWidth, frameHeight, bitrate, 0, 0, 2, 0, 0, 0, 1, SAMPLE_RATE, outputPath);
        recordStart = System.currentTimeMillis();
        recording = true;
        // Audio gets its own thread because AudioRecord.read blocks.
        microphone = new Thread(this::recordAudio, "BaseGlView-microphone");
        microphone.start();
        if (startListener != null) startListener.onStartEncode();
    }

    /** Reads the microphone into the encoder until the recording stops. */
    void recordAudio() {
        // A negative or zero minimum size means the device rejects this format, so no audio is
        // captured.
        int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (size <= 0) return;
        AudioRecord mic = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        try {
            if (mic.getState() != AudioRecord.STATE_INITIALIZED) return;
            // size is in bytes and each 16-bit sample takes two, so the array holds one minimum
            // buffer.
            short[] samples = new short[size / 2];
            mic.startRecording();
            while (recording) {
                int read = mic.read(samples, 0, samples.length);
                // Only positive counts are forwarded; a negative read is an error code and is
                // dropped.
                if (read > 0) H264MediaRecoder.realtimeAudioEnc(samples, read);
            }
            mic.stop();
        } finally {
            // release runs on every exit path, including the early return for a recorder that
            // failed to initialize.
            mic.release();
        }
    }

    public void stopRecord() {
        // Returns early on repeated calls from onPause and destroy, and on a stop with no start,
        // when microphone would still be null.
        if (!recording) return;
        recording = false;
        // the segment ends here: the microphone's last read goes in before the encoder closes
        try {
            // Joining first lets the microphone's last read reach the encoder before
            // realtimeEncExit.
            microphone.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the encoder is closed regardless.
            Thread.currentThread().interrupt();
        }
        H264MediaRecoder.realtimeEncExit();
        if (resultsListener != null) resultsListener.onEncoderResults(RESULT_RECORD_FINISHED);
    }

    public void onCameraOpenFailed() {
        cameraOn = false;
        camera = null;
    }

    @Override
    public void onPause() {
        stopRecord();
        // Unregistering stops the camera from calling back into a paused view.
        if (camera != null) camera.setPreviewCallback(null);
        camera = null;
        cameraOn = false;
        super.onPause();
    }

    public void destroy() {
        stopRecord();
        // The texture is released only here and in onSurfaceCreated, not in onPause.
        if (surfaceTexture != null) surfaceTexture.release();
        surfaceTexture = null;
    }

    public void initFaceDetector() {
        // Readiness only reflects whether setFaceModelPath supplied a path.
        faceDetectorReady = faceModelPath != null;
    }

    public void setWorkDir(String dir) { workDir = dir; }
    public void setOnGLSurfaceCreatedListener(IGLSurfaceCreatedListener listener) { surfaceListener = listener; }
    public void setEncoderResultsListener(IEncoderResultsListener listener) { resultsListener = listener; }
    public void setOnEncoderStartListener(IEncoderStartListener listener) { startListener = listener; }
    public void setCameraState(boolean on) { cameraOn = on; }
    public void setCameraType(int type) { cameraType = type; }
    public void setPreviewSize(int width, int height) { previewWidth = width; previewHeight = height; }
    public void setFrameSize(int width, int height) { frameWidth = width; frameHeight = height; }
    public void setDisplayRotation(int rotation) { displayRotation = rotation; }
    public void setBitrate(int bitrate) { this.bitrate = bitrate; }
    public void setSpeed(float speed) { this.speed = speed; }
    public void setCameraFilter(CameraFilter filter, FilterAdjuster.Adjuster adjuster) { cameraFilter = filter; filterAdjuster = adjuster; }
    public void setAREffectAdjuster(FilterAdjuster.AREffectAdjuster adjuster) { arAdjuster = adjuster; }
    public void setBeautyFilterLevel(int level) { beautyLevel = level; }
    public void setLiveMopiLevel(int level) { mopiLevel = level; }
    public void setLiveLightenLevel(int level) { lightenLevel = level; }
    public void setSlimmingFaceDirection(int direction) { slimmingDirection = direction; }
    public void setDetectDirection(int direction) { detectDirection = direction; }
    public void setDetectMode(int mode) { detectMode = mode; }
    public void setWhitenLut(String path) { whitenLut = path; }
    public void setFaceModelPath(String path) { faceModelPath = path; }
    public void setThinFacePngPath(String path) { thinFacePngPath = path; }
    public void setEffect(boolean on, String path) { effectOn = on; effectPath = path; }
    public void setNoFilterMode(boolean on) { noFilterMode = on; }
}
