package com.velreren.shortvideo.videocap.entity;

import java.io.Serializable;

/**
 * How a text sticker looks, as its material describes it (sizes against a 750 wide base): the text
 * box (margins, font sizes, the longest text) and the bubble behind it.
 */
public class StickerProperty implements Serializable {
    public TextInfo textInfo = new TextInfo();
    public BubbleInfo bubbleInfo = new BubbleInfo();

    public static class TextInfo implements Serializable {
        public int left_margin;
        public int top_margin;
        public int right_margin;
        public int bottom_margin;
        public int fontSize;
        public int max_fontSize;
        public int min_fontSize;
        public int max_number;
    }

    public static class BubbleInfo implements Serializable {
        public int width;
        public int height;
        public int radius;
    }
}
