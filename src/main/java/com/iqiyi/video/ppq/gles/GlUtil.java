/*
 * Static helpers for an OpenGL ES 2 context that is current on the calling thread: they create and
 * delete textures and frame buffers, build a texture rotation matrix, read the bound frame buffer
 * back as a Bitmap, wrap float arrays for vertex attributes, and write raw byte dumps. A frame
 * buffer from genFrameBuffer draws into a texture made by genTexture2D, so that texture must stay
 * alive while the frame buffer is used. The GL helpers report failures through checkGlError, which
 * throws. The dump helpers only log failures, and they do nothing when given a null stream.
 */
package com.iqiyi.video.ppq.gles;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * OpenGL ES 2 helpers: 2D textures, frame buffers drawing into them, matrices, frame capture, and
 * raw dumps of media data for debugging.
 */
public class GlUtil {
    static final String TAG = "GlUtil";
    /**
     * Filled once by the static block below and shared by every caller, so writing into it would
     * change it for all of them.
     */
    public static final float[] IDENTITY_MATRIX = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY_MATRIX, 0);
    }

    public static void checkGlError(String op) {
        // glGetError returns one pending error flag and clears it, so an error left by any earlier
        // GL call, not only the one named by op, surfaces here.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            String msg = op + ": glError 0x" + Integer.toHexString(error);
            Log.e(TAG, msg);
            throw new RuntimeException(msg);
        }
    }

    /** An empty RGBA texture of the given size. */
    public static int genTexture2D(int width, int height) {
        int texture = newTexture2D();
        // A null pixel pointer allocates the storage without uploading anything, so the contents
        // are undefined until something draws into the texture, for example through
        // genFrameBuffer.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        checkGlError("glTexImage2D");
        return texture;
    }

    /** A texture of the image file, or 0 when it cannot be read. */
    public static int genTexture2D(String imagePath) {
        // decodeFile returns null when the file is missing or cannot be decoded, which gives the 0
        // result.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            return 0;
        }
        int texture = newTexture2D();
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // texImage2D has already handed the pixels to GL, so the Bitmap's memory can be freed at
        // once.
        bitmap.recycle();
        checkGlError("texImage2D");
        return texture;
    }

    /**
     * Leaves the new texture bound to GL_TEXTURE_2D, which the upload calls in both genTexture2D
     * overloads rely on. Linear filtering without mipmaps and clamp-to-edge wrapping keep sizes
     * that are not powers of two usable in ES 2.
     */
    static int newTexture2D() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    public static void deleteTexture2D(int texture) {
        GLES20.glDeleteTextures(1, new int[]{texture}, 0);
    }

    /** A frame buffer that draws into the texture. */
    public static int genFrameBuffer(int texture) {
        int[] frameBuffers = new int[1];
        GLES20.glGenFramebuffers(1, frameBuffers, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texture, 0);
        // Unbinds again, so later drawing goes to the default frame buffer until the returned id
        // is bound.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        checkGlError("genFrameBuffer");
        return frameBuffers[0];
    }

    public static void deleteFrameBuffer(int frameBuffer) {
        GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
    }

    /** The texture matrix that turns a video frame upright: a rotation by angle about the centre. */
    public static void setVideoCropMatrix(float[] matrix, int width, int height, int angle) {
        // Angles are in degrees. For angle 90 the matrix is
        // translate(0.5,0.5)·rotate(90)·translate(-0.5,-0.5). It maps texture coordinate (0,0) to
        // (1,0), turning the frame about the centre of the unit square. Any multiple of 360,
        // including -360, leaves the identity.
        Matrix.setIdentityM(matrix, 0);
        if (angle % 360 != 0) {
            Matrix.translateM(matrix, 0, 0.5f, 0.5f, 0f);
            Matrix.rotateM(matrix, 0, angle, 0f, 0f, 1f);
            Matrix.translateM(matrix, 0, -0.5f, -0.5f, 0f);
        }
    }

    /** The pixels of the current frame buffer, top row first. */
    public static Bitmap doFrameCapture(int width, int height) {
        // Four bytes per RGBA pixel, so a 1280x720 frame needs 921,600 × 4 = 3,686,400 bytes.
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.LITTLE_ENDIAN);
        // glReadPixels returns rows starting at the bottom of the frame buffer, which is why the
        // bitmap is flipped below.
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        checkGlError("glReadPixels");
        Bitmap upsideDown = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        pixels.rewind();
        upsideDown.copyPixelsFromBuffer(pixels);
        android.graphics.Matrix flip = new android.graphics.Matrix();
        // Scaling y by -1 mirrors the image top to bottom. createBitmap moves the result back into
        // the visible area, so row 0 of the result is the top of the image.
        flip.preScale(1f, -1f);
        Bitmap bitmap = Bitmap.createBitmap(upsideDown, 0, 0, width, height, flip, false);
        upsideDown.recycle();
        return bitmap;
    }

    public static FloatBuffer createFloatBuffer(float[] values) {
        // GL reads vertex data as floats in the platform's native order, four bytes each.
        // Rewinding to position 0 lets GL read from the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }

    /** A file to dump raw data into, or null when it cannot be opened. */
    public static FileOutputStream dumpFileInit(String path) {
        try {
            // Opening truncates any existing file at path.
            return new FileOutputStream(path);
        } catch (IOException e) {
            Log.e(TAG, "cannot dump to " + path, e);
            return null;
        }
    }

    public static void dumpFileFrame(FileOutputStream out, byte[] data, int length) {
        // A null stream, as a failed dumpFileInit returns, is skipped so callers can pass the
        // result along unchecked.
        if (out == null) {
            return;
        }
        try {
            out.write(data, 0, length);
        } catch (IOException e) {
            Log.e(TAG, "dump failed", e);
        }
    }

    public static void dumpFileClose(FileOutputStream out) {
        if (out == null) {
            return;
        }
        try {
            out.close();
        } catch (IOException e) {
            Log.e(TAG, "dump close failed", e);
        }
    }
}
