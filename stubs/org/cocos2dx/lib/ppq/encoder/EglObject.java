package org.cocos2dx.lib.ppq.encoder;

import android.opengl.EGL14;
import android.opengl.EGLContext;

/**
 * Stand-in for the cocos2dx encoder library's EGL context handle (org.cocos2dx.lib.ppq.encoder),
 * which is not available: it holds an EGL14 context so that another thread's EglCore can share it.
 */
public class EglObject {
    final EGLContext context;

    EglObject(EGLContext context) {
        this.context = context;
    }

    /** The library loads nothing here; EGL14 needs no set-up. */
    public static void eglUtilInit() {
    }

    public static EglObject eglGetCurrentContext() {
        return new EglObject(EGL14.eglGetCurrentContext());
    }

    public EGLContext getEGLContext() {
        return context;
    }
}
