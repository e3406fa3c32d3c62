/*
 * Content item that carries style values for a piece of text: size, colour, padding, size limits,
 * margins, alpha, scale, tint and several flags.
 */
package com.iqiyi.wow;

import android.graphics.Bitmap;

public class StyledItem extends ContentItem {
    float textSize;
    int color;
    int maxWidth;
    int maxHeight;
    int padding;
    int marginLeft;
    int marginTop;
    int marginRight;
    float alpha;
    boolean visible;
    float scale;
    int gravityValue;
    boolean enabled;
    Bitmap bitmap;

    boolean checked;
    int tint;

    /**
     * The constructor fills text, colour, text size, padding and the maximum width and height.
     * Margins, visibility, scale, gravityValue, enabled and bitmap have no setters here, so they
     * stay 0, false or null unless code in the same package assigns them. Alpha and tint stay 0
     * until their setters run.
     */
    public StyledItem(String text, int color, float textSize, int padding, int maxWidth, int maxHeight) {
        super(text);
        this.textSize = textSize;
        this.color = color;
        this.padding = padding;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public StyledItem setAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public StyledItem setTint(int tint) {
        this.tint = tint;
        return this;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Replaces the span count of 3 inherited from ContentItem and returns this so setters can be
     * chained, as in setAlpha(0.5f).setSpanCount(2).
     */
    public StyledItem setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        return this;
    }

    public int getPadding() {
        return padding;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getColor() {
        return color;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public float getAlpha() {
        return alpha;
    }

    public boolean isVisible() {
        return visible;
    }

    public float getScale() {
        return scale;
    }

    public int getGravityValue() {
        return gravityValue;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isChecked() {
        return checked;
    }

    public int getTint() {
        return tint;
    }


}
