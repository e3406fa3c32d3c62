package com.iqiyi.video.ppq.gles;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * EGL window surface.
 * <p>
 * It's good practice to explicitly release() the surface, preferably from a "finally" block.
 */
public class WindowSurface extends EglSurfaceBase {
    /**
     * Stays null when built from a SurfaceTexture, which is why recreate() can only rebuild
     * surfaces made from a Surface.
     */
    Surface mSurface;
    boolean mReleaseSurface;

    /**
     * Associates an EGL surface with the given SurfaceTexture.
     */
    public WindowSurface(EglCore eglCore, SurfaceTexture surfaceTexture) {
        super(eglCore);
        createWindowSurface(surfaceTexture);
    }

    /**
     * Associates an EGL surface with the native window surface.
     * <p>
     * Set releaseSurface to true if you want the Surface to be released when release() is
     * called.  This is convenient, but can interfere with framework classes that expect to
     * manage the Surface themselves (e.g. if you release a SurfaceView's Surface, the
     * surfaceDestroyed() callback won't fire).
     */
    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        super(eglCore);
        createWindowSurface(surface);
        mSurface = surface;
        mReleaseSurface = releaseSurface;
    }

    @Override
    public void recreate(EglCore newEglCore) {
        // Only the Surface constructor keeps the window, so a SurfaceTexture-backed surface cannot
        // be rebuilt.
        if(mSurface == null) {
            throw new RuntimeException("not yet implemented for SurfaceTexture");
        } else {
            // Swap in the new core first so the new EGL surface is created on newEglCore.
            mEglCore = newEglCore;
            createWindowSurface(mSurface);
        }
    }

    /**
     * Release the EGL surface and, if we own it, the Surface.
     */
    @Override
    public void release() {
        releaseEglSurface();

        // Clearing the field keeps a second release() from releasing the Surface again.
        if (mSurface != null) {
            if (mReleaseSurface) {
                mSurface.release();
            }
            mSurface = null;
        }
    }

}
