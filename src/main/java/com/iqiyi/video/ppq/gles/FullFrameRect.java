package com.iqiyi.video.ppq.gles;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;

/**
 * Draws a texture over the whole viewport with one Texture2dProgram. Made with a size, it draws
 * into a texture of its own (getTextureID, getFrameBuffer) instead of the current surface. For
 * a display, the quad can be scaled to fill the surface (crop) or to fit inside it (margin).
 */
public class FullFrameRect {
    static final float[] TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    Texture2dProgram mProgram;
    FloatBuffer mVertices = quad(1f, 1f);
    final FloatBuffer mTexCoords = GlUtil.createFloatBuffer(TEX_COORDS);
    int mTextureId = -1;
    int mFrameBuffer = -1;

    public FullFrameRect(Texture2dProgram program) {
        mProgram = program;
    }

    public FullFrameRect(Texture2dProgram program, int width, int height) {
        mProgram = program;
        mTextureId = GlUtil.genTexture2D(width, height);
        mFrameBuffer = GlUtil.genFrameBuffer(mTextureId);
    }

    static FloatBuffer quad(float scaleX, float scaleY) {
        return GlUtil.createFloatBuffer(new float[]{
                -scaleX, -scaleY, scaleX, -scaleY, -scaleX, scaleY, scaleX, scaleY});
    }

    public Texture2dProgram getProgram() {
        return mProgram;
    }

    public int getTextureID() {
        return mTextureId;
    }

    public int getFrameBuffer() {
        return mFrameBuffer;
    }

    public int createTextureObject() {
        return mProgram.createTextureObject();
    }

    public void drawFrame(int textureId, float[] texMatrix, int width, int height) {
        drawFrame(textureId, 0, texMatrix, GlUtil.IDENTITY_MATRIX, width, height);
    }

    /** With an overlay program, overlayTextureId is laid over the frame where overlayMatrix maps it. */
    public void drawFrame(int textureId, int overlayTextureId, float[] texMatrix, float[] overlayMatrix, int width, int height) {
        if (mFrameBuffer != -1) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer);
        }
        GLES20.glViewport(0, 0, width, height);
        if (mFrameBuffer == -1) {
            // a surface shows black where a fitted picture leaves bars
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
        mProgram.draw(mVertices, mTexCoords, textureId, texMatrix, overlayTextureId, overlayMatrix);
        if (mFrameBuffer != -1) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    /** Sets the matrix to turn the picture by rotation degrees. */
    public void setDisplayRotation(float[] matrix, int rotation) {
        Matrix.setIdentityM(matrix, 0);
        Matrix.translateM(matrix, 0, 0.5f, 0.5f, 0f);
        Matrix.rotateM(matrix, 0, rotation, 0f, 0f, 1f);
        Matrix.translateM(matrix, 0, -0.5f, -0.5f, 0f);
    }

    /** Scales the picture to fill the surface, cutting off what overflows. */
    public void setDisplayCrop(int rotation, int outputWidth, int outputHeight, int surfaceWidth, int surfaceHeight) {
        float[] fit = scale(rotation, outputWidth, outputHeight, surfaceWidth, surfaceHeight);
        float grow = 1f / Math.min(fit[0], fit[1]);
        mVertices = quad(fit[0] * grow, fit[1] * grow);
    }

    /** Scales the picture to fit inside the surface, with bars where it does not reach. */
    public void setDisplayMargin(int rotation, int outputWidth, int outputHeight, int surfaceWidth, int surfaceHeight) {
        float[] fit = scale(rotation, outputWidth, outputHeight, surfaceWidth, surfaceHeight);
        mVertices = quad(fit[0], fit[1]);
    }

    /** x and y scale of the quad that fits the picture's shape inside the surface: one of them is 1. */
    static float[] scale(int rotation, int outputWidth, int outputHeight, int surfaceWidth, int surfaceHeight) {
        boolean turned = rotation % 180 != 0;
        float pictureRatio = turned ? (float) outputHeight / outputWidth : (float) outputWidth / outputHeight;
        float surfaceRatio = (float) surfaceWidth / surfaceHeight;
        if (pictureRatio > surfaceRatio) {
            return new float[]{1f, surfaceRatio / pictureRatio};
        }
        return new float[]{pictureRatio / surfaceRatio, 1f};
    }

    public void release(boolean doEglCleanup) {
        if (mProgram != null) {
            if (doEglCleanup) {
                mProgram.release();
            }
            mProgram = null;
        }
        if (mFrameBuffer != -1) {
            GlUtil.deleteFrameBuffer(mFrameBuffer);
            GlUtil.deleteTexture2D(mTextureId);
            mFrameBuffer = -1;
            mTextureId = -1;
        }
    }
}
