package com.velreren.shortvideo.videocap.utils;

import java.io.Serializable;

/**
 * A media item on the edit timeline (a clip, a music track, an overlay picture): its file, the
 * span it covers in milliseconds, its size, and for an overlay its place as fractions of the
 * output frame.
 */
public class VideoMaterial implements Serializable {
    public String path;
    public int startTime;
    public int endTime;
    public int width;
    public int height;
    public float widthRatio;
    public float heightRatio;
    public float xRatio;
    public float yRatio;
    /** An album item's duration (ms), its thumbnail, and a clip's crop. */
    public int duration;
    public String thumbnailPath;
    public com.velreren.shortvideo.videocap.entity.SVMvModel.CropInfo clipInfo;
    /** A music track's span in its file (ms), and an album clip's transition (the engine's JSON). */
    public long startOffset;
    public long endOffset;
    public String transition;
}
