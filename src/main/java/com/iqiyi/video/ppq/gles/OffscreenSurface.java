package com.iqiyi.video.ppq.gles;

/**
 * An EGL surface of a fixed size that is not shown, for drawing without a window.
 */
public class OffscreenSurface extends EglSurfaceBase {
    final int mWidth;
    final int mHeight;

    public OffscreenSurface(EglCore eglCore, int width, int height) {
        super(eglCore);
        mWidth = width;
        mHeight = height;
        createOffscreenSurface(width, height);
    }

    @Override
    public void recreate(EglCore newEglCore) {
        mEglCore = newEglCore;
        createOffscreenSurface(mWidth, mHeight);
    }

    @Override
    public void release() {
        releaseEglSurface();
    }
}
