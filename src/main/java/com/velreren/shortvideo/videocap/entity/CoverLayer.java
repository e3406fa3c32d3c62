package com.velreren.shortvideo.videocap.entity;

/** A coloured stretch over the effect timeline: where it starts and how long it is, as fractions of the video. */
public class CoverLayer {
    public float startPoint;
    public float duration;
    public int color;
}
