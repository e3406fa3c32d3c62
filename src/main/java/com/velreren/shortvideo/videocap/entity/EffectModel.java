package com.velreren.shortvideo.videocap.entity;

import java.io.Serializable;

/**
 * One special effect laid over a stretch of the video: its kind (type, index of the preset and the
 * engine's properties and files), where it starts and how long it lasts in ms, and the same stretch
 * as fractions of the video (startProgress, endProgress) for the timeline.
 */
public class EffectModel implements Serializable {
    public int startTime;
    public int duration;
    public float startProgress;
    public float endProgress;
    public int index;
    public String type;
    public String properties;
    public String file1;
    public String file2;
    public String file3;
    public int timsMsPerArea;
    public boolean usePreset;

    public int getStartTime() { return startTime; }
    public void setStartTime(int startTime) { this.startTime = startTime; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public float getStartProgress() { return startProgress; }
    public void setStartProgress(float startProgress) { this.startProgress = startProgress; }
    public float getEndProgress() { return endProgress; }
    public void setEndProgress(float endProgress) { this.endProgress = endProgress; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getProperties() { return properties; }
    public void setProperties(String properties) { this.properties = properties; }
    public String getFile1() { return file1; }
    public void setFile1(String file1) { this.file1 = file1; }
    public String getFile2() { return file2; }
    public void setFile2(String file2) { this.file2 = file2; }
    public String getFile3() { return file3; }
    public void setFile3(String file3) { this.file3 = file3; }
    public int getTimsMsPerArea() { return timsMsPerArea; }
    public void setTimsMsPerArea(int timsMsPerArea) { this.timsMsPerArea = timsMsPerArea; }
    public boolean getUsePreset() { return usePreset; }
    public void setUsePreset(boolean usePreset) { this.usePreset = usePreset; }
}
