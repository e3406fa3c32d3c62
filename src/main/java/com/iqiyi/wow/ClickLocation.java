package com.iqiyi.wow;

import java.io.Serializable;

/**
 * Where on screen the clicked view stood, kept in the play intent for the opening animation.
 */
public class ClickLocation implements Serializable {
    public final int left;
    public final int top;
    public final int width;
    public final int height;

    public ClickLocation(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}
