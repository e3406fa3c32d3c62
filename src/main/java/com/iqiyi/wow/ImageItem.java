/*
 * Content item without text that describes an image: a bitmap, width and height, corner radius and
 * a rounded flag.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.graphics.Bitmap;

public class ImageItem extends ContentItem {
    Context context;
    Bitmap bitmap;
    int width;
    int height;
    int radius;
    boolean rounded;

    /**
     * Returns this so calls can be chained. Height, radius and context have no setters here, so
     * they keep their defaults unless code in the same package assigns them.
     */
    public ImageItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setRounded(boolean rounded) {
        this.rounded = rounded;
    }

    public boolean isRounded() {
        return rounded;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getHeight() {
        return height;
    }

    public int getRadius() {
        return radius;
    }

    public int getWidth() {
        return width;
    }

    public Context getContext() {
        return context;
    }

    protected ImageItem() {
        super(null);
    }

}
