/*
 * Holds one change of the display settings: a mask fixed at construction and a set of values
 * filled in through the setters. A reader tests a bit with isTypeChanged before using the matching
 * value. Values that are never set keep the Java defaults of 0, false or null.
 */
package com.iqiyi.wow;

import java.util.List;

/**
 * A change of the danmaku display settings; the mask says which settings it carries (1
 * transparency, 2 font, 4 speed, 16 subtitle area, 32 colours, 64 image emoji, 128 keywords, 512
 * system).
 */
public class DanmakuShowSetting {
    /**
     * Fixed when the object is built; every flag the caller wants applied must be OR-ed in here,
     * for example 1 | 2 = 3 for transparency and font.
     */
    private final int mask;
    private int transparency;
    private int fontSize;
    private int speed;
    /**
     * Quantity has no mask bit of its own, so readers use it whenever it is positive.
     */
    private int quantity;
    private boolean blockSystem;
    private boolean blockColours;
    private boolean blockImageEmoji;
    private boolean blockInSubtitleArea;
    /**
     * No setter exists here, so a reader must accept null.
     */
    private List<String> blockKeywords;

    public DanmakuShowSetting(int mask) {
        this.mask = mask;
    }

    /**
     * True when any bit of type is set in the mask. For example, mask 1023 with type 16 gives 16,
     * so true; mask 3 with type 4 gives 0, so false. Type 0 is always false.
     */
    public boolean isTypeChanged(int type) {
        return (mask & type) != 0;
    }

    public int getTransparency() {
        return transparency;
    }

    public void setTransparency(int transparency) {
        this.transparency = transparency;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean isBlockSystem() {
        return blockSystem;
    }

    public void setBlockSystem(boolean blockSystem) {
        this.blockSystem = blockSystem;
    }

    public boolean isBlockColours() {
        return blockColours;
    }

    public void setBlockColours(boolean blockColours) {
        this.blockColours = blockColours;
    }

    public boolean isBlockImageEmoji() {
        return blockImageEmoji;
    }

    public void setBlockImageEmoji(boolean blockImageEmoji) {
        this.blockImageEmoji = blockImageEmoji;
    }

    public boolean isBlockInSubtitleArea() {
        return blockInSubtitleArea;
    }

    public void setBlockInSubtitleArea(boolean blockInSubtitleArea) {
        this.blockInSubtitleArea = blockInSubtitleArea;
    }

    public List<String> getBlockKeywords() {
        return blockKeywords;
    }
}
