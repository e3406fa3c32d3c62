/*
 * Each call except captureCurrentFrame, which does nothing, only stores its arguments in fields:
 * setZoom caps the zoom at MAX_ZOOM (8 becomes 4), and changeRecordingState also clears the pause.
 * Of those fields only flipOn is ever read back, and no call draws, encodes or writes to the
 * record file or streams.
 */
package com.iqiyi.video.ppq.camcorder;

import com.iqiyi.gpufilter.CameraFilter;
import com.iqiyi.gpufilter.FilterAdjuster;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Stand-in for the capture screen's native GL renderer (camera frames through the beauty, face and
 * filter engine into the encoder), which is not rebuilt. It keeps the settings that it is handed
 * and the recording state, and answers what the camera view reads back: the flip, the digital
 * zoom's limit and the image quality (met: it analyses no image).
 */
public class VideoCameraSurfaceRenderer {
    static final float MAX_ZOOM = 4.0f;

    boolean flipOn;
    boolean recording;
    boolean recordingPaused;
    boolean audioSilent;
    boolean cameraOn;
    boolean previewOnlyFilter;
    boolean vdMode;
    boolean logo;
    int previewWidth, previewHeight, profileWidth, profileHeight;
    int displayRotation, fixedFps, bitrate;
    int beautyLevel, contrastLevel, lightenLevel, mopiLevel, slimmingLevel, slimmingDirection;
    float zoom = 1.0f;
    float qualityThreshold;
    CameraFilter filter, secondFilter;
    float secondFilterMix;
    FilterAdjuster.Adjuster adjuster;
    String virtualDresserFilter, whitenLut;
    File recordFile;
    FileOutputStream recordStream, recordStreamABitrate;

    public void captureCurrentFrame() {
    }

    public float getMaxZoomValue() {
        return MAX_ZOOM;
    }

    public void hangUpRecording() {
        recordingPaused = true;
    }

    public void ForcedAudioSilent(boolean silent) {
        audioSilent = silent;
    }

    public boolean isFlipOn() {
        return flipOn;
    }

    /**
     * Always true, whatever qualityThreshold holds: the threshold is stored but never compared.
     */
    public boolean isImageQualityMet() {
        return true;
    }

    public void pauseRecording(boolean pause) {
        recordingPaused = pause;
    }

    public void setBeautyFilterLevel(int level) {
        beautyLevel = level;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void changeFilterMode(CameraFilter filter) {
        changeFilterMode(filter, null, 0f);
    }

    public void changeFilterMode(CameraFilter filter, CameraFilter filter2, float mix2) {
        this.filter = filter;
        secondFilter = filter2;
        secondFilterMix = mix2;
    }

    public void changeFilterMode(CameraFilter filter, FilterAdjuster.Adjuster adjuster) {
        changeFilterMode(filter);
        this.adjuster = adjuster;
    }

    public void setCameraPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public void setCameraState(boolean on) {
        cameraOn = on;
    }

    public void setDisplayRotation(int rotation) {
        displayRotation = rotation;
    }

    public void setFilterOnPreviewOnly(boolean previewOnly) {
        previewOnlyFilter = previewOnly;
    }

    public void setFixedFps(int fps) {
        fixedFps = fps;
    }

    public void setFlipFlag(boolean flip) {
        flipOn = flip;
    }

    public void setImageQualityThreshold(float threshold) {
        qualityThreshold = threshold;
    }

    public void setLiveContrastLevel(int level) {
        contrastLevel = level;
    }

    public void setLiveLightenLevel(int level) {
        lightenLevel = level;
    }

    public void setLiveMopiLevel(int level) {
        mopiLevel = level;
    }

    public void setLogo(boolean useLogo) {
        logo = useLogo;
    }

    public void setProfileSize(int width, int height) {
        profileWidth = width;
        profileHeight = height;
    }

    public void setSlimmingFaceLevel(int level) {
        slimmingLevel = level;
    }

    public void setSlimmingFaceDirection(int direction) {
        slimmingDirection = direction;
    }

    public void setVdMode(boolean on) {
        vdMode = on;
    }

    public void setVirtualDresserFilter(String path) {
        virtualDresserFilter = path;
    }

    public void setWhitenLut(String path) {
        whitenLut = path;
    }

    public void setZoom(float scale) {
        zoom = Math.min(scale, MAX_ZOOM);
    }

    public void setRecordOutputFile(FileOutputStream fos, FileOutputStream fosABitrate) {
        recordStream = fos;
        recordStreamABitrate = fosABitrate;
    }

    public void setRecordOutputFile(File file) {
        recordFile = file;
    }

    public void changeRecordingState(boolean on) {
        recording = on;
        recordingPaused = false;
    }
}
