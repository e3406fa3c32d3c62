/*
 * Extends VideoCameraGLView with face-engine settings kept in fields, plus two EnumMaps of string
 * and int values keyed by GPUFilterKeyType. Most setters only record a value; setSlimmingFaceLevel
 * and the setVdMode overloads also pass it on to the inherited view.
 */
package com.iqiyi.video.ppq.camcorder;

import android.content.Context;
import android.util.AttributeSet;

import com.iqiyi.gpufilter.GpuFilterManager;

import java.util.EnumMap;
import java.util.Map;

/**
 * The capture view of the face-engine version: the camera view with the face engine's settings
 * (face model, eyes, face thinning, virtual dresser, detection) and its keyed settings, which it
 * keeps for the engine.
 */
public class CameraGLView extends VideoCameraGLView {
    /**
     * An EnumMap keeps one value per key type; a null key throws NullPointerException.
     */
    final Map<GpuFilterManager.GPUFilterKeyType, String> strings = new EnumMap<>(GpuFilterManager.GPUFilterKeyType.class);
    final Map<GpuFilterManager.GPUFilterKeyType, Integer> ints = new EnumMap<>(GpuFilterManager.GPUFilterKeyType.class);
    String engineFilesPath, faceModelPath, thinFacePngPath, vdResDir;
    /**
     * Starts true; disableImageFromCpu only ever clears it.
     */
    boolean imageFromCpu = true;
    boolean cameraFailed;
    int cameraType, detectDirection, largeEyeLevel, faceDetectDebugMode, thinFaceLevel, slimmingFaceLevel;

    public CameraGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void intWithSenseTime(String filesPath) {
        engineFilesPath = filesPath;
    }

    public void disableImageFromCpu() {
        imageFromCpu = false;
    }

    public void clearEncoderResultsListener() {
        // Drops the reference held in the inherited mEncoderResultsListener field.
        mEncoderResultsListener = null;
    }

    public void notifyCameraOperationFail() {
        cameraFailed = true;
    }

    public void setCameraType(int cameraId) {
        cameraType = cameraId;
    }

    public void setDetectDirection(int direction) {
        detectDirection = direction;
    }

    public void setFaceModelPath(String path) {
        faceModelPath = path;
    }

    public void setLargeEyeLevel(int level) {
        largeEyeLevel = level;
    }

    public void setFaceDetectDebugMode(int mode) {
        faceDetectDebugMode = mode;
    }

    public void setThinFacePngPath(String path) {
        thinFacePngPath = path;
    }

    public void setThinFaceLevel(int level) {
        thinFaceLevel = level;
    }

    @Override
    public void setSlimmingFaceLevel(int level) {
        slimmingFaceLevel = level;
        // Stored first so getSlimmingFaceLevel returns it, then passed on to the parent view.
        super.setSlimmingFaceLevel(level);
    }

    public int getSlimmingFaceLevel() {
        return slimmingFaceLevel;
    }

    public void setVdMode(boolean enable, String resDir) {
        // The resource folder is stored before the inherited one-argument setVdMode runs, so it is
        // already set during that call.
        vdResDir = resDir;
        setVdMode(enable);
    }

    public void setVdMode(boolean enable, String resDir, boolean flag) {
        // Forwards enable and resDir to the two-argument form.
        setVdMode(enable, resDir);
    }

    public void setString(GpuFilterManager.GPUFilterKeyType key, String value) {
        strings.put(key, value);
    }

    public void setInt(GpuFilterManager.GPUFilterKeyType key, int value) {
        ints.put(key, value);
    }

    public String getString(GpuFilterManager.GPUFilterKeyType key) {
        // Keys never set give null.
        return strings.get(key);
    }

    public int getInt(GpuFilterManager.GPUFilterKeyType key) {
        Integer value = ints.get(key);
        // Keys never set read as 0, since a miss in the map gives null instead of a number.
        return value == null ? 0 : value;
    }
}
