package org.mlt.framework;

/**
 * Stand-in for the MLT multimedia framework's Profile (org.mlt.framework, native, not available):
 * keeps the frame rate and size that are set and read back.
 */
public class Profile {
    int frameRateNum = 25;
    int frameRateDen = 1;
    int width;
    int height;

    public void setFramerate(int num, int den) {
        frameRateNum = num;
        frameRateDen = den;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float fps() {
        return frameRateDen == 0 ? 0 : (float) frameRateNum / frameRateDen;
    }

    public void destroy() {
    }
}
