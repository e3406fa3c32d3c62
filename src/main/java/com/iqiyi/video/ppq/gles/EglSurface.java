package com.iqiyi.video.ppq.gles;

/**
 * An EGL surface that can be drawn to: on a window (WindowSurface) or off screen
 * (OffscreenSurface).
 */
public interface EglSurface {
    void makeCurrent();

    boolean swapBuffers();

    void releaseEglSurface();

    /** Builds the surface again on a new EglCore, after the old one was released. */
    void recreate(EglCore newEglCore);

    void release();
}
