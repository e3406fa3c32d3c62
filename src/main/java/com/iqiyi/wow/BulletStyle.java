package com.iqiyi.wow;

/**
 * Colours of a bullet comment: its text, the stroke around the text, and the colours of a gradient
 * background where the style has one. StylePalette keys the styles by text colour.
 */
public class BulletStyle {
    private final int textColor;
    private final int strokeColor;
    private final int[] backgroundColors;

    public BulletStyle(int textColor, int strokeColor) {
        this(textColor, strokeColor, null);
    }

    public BulletStyle(int textColor, int strokeColor, int[] backgroundColors) {
        this.textColor = textColor;
        this.strokeColor = strokeColor;
        this.backgroundColors = backgroundColors;
    }

    public int getTextColor() {
        return textColor;
    }
}
