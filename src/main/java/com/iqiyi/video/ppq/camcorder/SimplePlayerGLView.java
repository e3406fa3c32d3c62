package com.iqiyi.video.ppq.camcorder;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * Shows a played video: the renderer draws the frames that reach its surface texture, and each
 * new frame asks for a draw.
 */
public class SimplePlayerGLView extends GLSurfaceView implements IGLSurfaceCreatedListener {

    public SimplePlayerGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setRenderer(new SimplePlayerSurfaceRenderer(this));
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void onGLSurfaceCreatedListener(SurfaceTexture surfaceTexture) {
        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture texture) {
                requestRender();
            }
        });
    }
}
