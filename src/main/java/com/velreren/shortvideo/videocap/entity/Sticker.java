package com.velreren.shortvideo.videocap.entity;

import java.io.Serializable;

/**
 * A text sticker placed on the video: its look (property) and text, its place in the layout
 * (left, top) and relative to the shown video (stickerLeft, stickerTop), the rendered bitmap and
 * its size, and the time it shows, in ms.
 */
public class Sticker implements Serializable {
    public String key;
    public StickerProperty property;
    public String text;
    public int left;
    public int top;
    public int stickerLeft;
    public int stickerTop;
    public int stickerWidth;
    public String bmpPath;
    public int bmpWidth;
    public int bmpHeight;
    public long startTime;
    public long endTime;
}
