/*
 * Builds one shader program per ProgramType and draws a textured quad with it. The constructor
 * chooses a fragment shader, fills the vertex shader's FLIP placeholder, and links the two. It
 * then looks up every attribute and uniform location, including ones the chosen shaders do not
 * use. draw sets the overlay and kernel uniforms only where their location is not -1. draw needs a
 * current GL context; setTexSize can change the kernel's sampling offsets between draws. release
 * deletes the program, so no draw may follow it.
 */
package com.iqiyi.video.ppq.gles;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * A GL program that draws a texture onto a quad: a 2D texture, the same turned upside down, a
 * camera (external) texture, a 2D texture through a 3x3 kernel (which passes the image through
 * unchanged until a kernel is set), or a 2D texture with a second one laid over it.
 */
public class Texture2dProgram {
    /**
     * TEXTURE_2D and TEXTURE_2D_UPDOWN_FLIP share the plain 2D fragment shader and differ only in
     * the vertex shader. TEXTURE_EXT is the only type whose texture target is
     * GL_TEXTURE_EXTERNAL_OES.
     */
    public enum ProgramType {
        TEXTURE_2D, TEXTURE_2D_UPDOWN_FLIP, TEXTURE_2D_FILT, TEXTURE_2D_OVERLAY, TEXTURE_EXT
    }

    /**
     * The constructor replaces FLIP with one line of GLSL or with nothing. uTexMatrix moves the
     * possibly flipped coordinate, while uOverlayMatrix always works on the unflipped
     * aTextureCoord, so where the overlay sits does not depend on the flip.
     */
    static final String VERTEX_SHADER =
            "uniform mat4 uTexMatrix;\n"
            + "uniform mat4 uOverlayMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "varying vec2 vOverlayCoord;\n"
            + "void main() {\n"
            + "    gl_Position = aPosition;\n"
            + "    vec4 coord = aTextureCoord;\n"
            + "    FLIP\n"
            + "    vTextureCoord = (uTexMatrix * coord).xy;\n"
            + "    vOverlayCoord = (uOverlayMatrix * aTextureCoord).xy;\n"
            + "}\n";

    static final String FRAGMENT_SHADER_2D =
            "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform sampler2D sTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";

    /**
     * An external texture needs this extension and the samplerExternalOES type, and it can only be
     * bound to GL_TEXTURE_EXTERNAL_OES, which is why mTextureTarget follows the program type.
     */
    static final String FRAGMENT_SHADER_EXT =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";

    /**
     * A 3x3 convolution: each output pixel sums nine texels, texel i taken at offset uTexOffset[i]
     * and weighted by uKernel[i], in the order that setTexSize lays the offsets out.
     */
    static final String FRAGMENT_SHADER_FILT =
            "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform sampler2D sTexture;\n"
            + "uniform float uKernel[9];\n"
            + "uniform vec2 uTexOffset[9];\n"
            + "void main() {\n"
            + "    vec4 sum = vec4(0.0);\n"
            + "    for (int i = 0; i < 9; i++) {\n"
            + "        sum += texture2D(sTexture, vTextureCoord + uTexOffset[i]) * uKernel[i];\n"
            + "    }\n"
            + "    gl_FragColor = sum;\n"
            + "}\n";

    /**
     * step(0,c)·step(c,1) is 1 only when both coordinates lie in [0,1], so the overlay appears
     * only inside its own rectangle, blended by its alpha. For example, vOverlayCoord (1.2, 0.5)
     * gives inside.x = 0, and the base pixel passes through unchanged.
     */
    static final String FRAGMENT_SHADER_OVERLAY =
            "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "varying vec2 vOverlayCoord;\n"
            + "uniform sampler2D sTexture;\n"
            + "uniform sampler2D sOverlay;\n"
            + "void main() {\n"
            + "    vec4 base = texture2D(sTexture, vTextureCoord);\n"
            + "    vec4 over = texture2D(sOverlay, vOverlayCoord);\n"
            + "    vec2 inside = step(vec2(0.0), vOverlayCoord) * step(vOverlayCoord, vec2(1.0));\n"
            + "    gl_FragColor = mix(base, over, over.a * inside.x * inside.y);\n"
            + "}\n";

    final ProgramType mProgramType;
    /**
     * Both createTextureObject and draw bind textures to this target.
     */
    final int mTextureTarget;
    /**
     * release sets this to -1.
     */
    int mProgramHandle;
    final int muTexMatrixLoc;
    final int muOverlayMatrixLoc;
    final int maPositionLoc;
    final int maTextureCoordLoc;
    final int muKernelLoc;
    final int muTexOffsetLoc;
    final int msTextureLoc;
    final int msOverlayLoc;
    /**
     * A weight of 1 at the centre, index 4, and 0 at the eight neighbours reproduces each pixel
     * exactly.
     */
    final float[] mKernel = {0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f};
    /**
     * Nine (x, y) pairs in texture-coordinate units, one per kernel weight; setTexSize replaces
     * the whole array.
     */
    float[] mTexOffset = new float[18];

    public Texture2dProgram(ProgramType programType) {
        mProgramType = programType;
        String fragment;
        switch (programType) {
            case TEXTURE_EXT:
                fragment = FRAGMENT_SHADER_EXT;
                break;
            case TEXTURE_2D_FILT:
                fragment = FRAGMENT_SHADER_FILT;
                break;
            case TEXTURE_2D_OVERLAY:
                fragment = FRAGMENT_SHADER_OVERLAY;
                break;
            default:
                fragment = FRAGMENT_SHADER_2D;
        }
        mTextureTarget = programType == ProgramType.TEXTURE_EXT ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        // Only TEXTURE_2D_UPDOWN_FLIP flips y, and it does so before uTexMatrix applies:
        // aTextureCoord (0.3, 0.2) becomes (0.3, 0.8).
        String vertex = VERTEX_SHADER.replace("FLIP", programType == ProgramType.TEXTURE_2D_UPDOWN_FLIP
                ? "coord = vec4(aTextureCoord.x, 1.0 - aTextureCoord.y, aTextureCoord.zw);" : "");
        // createProgram throws on a compile or link failure, so no object is constructed in that
        // case.
        mProgramHandle = createProgram(vertex, fragment);
        maPositionLoc = GLES20.glGetAttribLocation(mProgramHandle, "aPosition");
        maTextureCoordLoc = GLES20.glGetAttribLocation(mProgramHandle, "aTextureCoord");
        muTexMatrixLoc = GLES20.glGetUniformLocation(mProgramHandle, "uTexMatrix");
        muOverlayMatrixLoc = GLES20.glGetUniformLocation(mProgramHandle, "uOverlayMatrix");
        muKernelLoc = GLES20.glGetUniformLocation(mProgramHandle, "uKernel");
        muTexOffsetLoc = GLES20.glGetUniformLocation(mProgramHandle, "uTexOffset");
        msTextureLoc = GLES20.glGetUniformLocation(mProgramHandle, "sTexture");
        msOverlayLoc = GLES20.glGetUniformLocation(mProgramHandle, "sOverlay");
        // Starts with offsets for a 256x256 texture, one texel being 1/256 ≈ 0.0039. The kernel
        // samples the true neighbours only after setTexSize has been given the real texture size.
        setTexSize(256, 256);
    }

    public ProgramType getProgramType() {
        return mProgramType;
    }

    /** The size of the texture drawn, so that the kernel samples neighbouring pixels. */
    public void setTexSize(int width, int height) {
        // For a 1920x1080 texture, rw ≈ 0.00052 and rh ≈ 0.00093. The rows run y = -rh, then 0,
        // then +rh, each with x = -rw, 0 and +rw. A zero size gives infinite offsets, since this
        // is float division.
        float rw = 1f / width, rh = 1f / height;
        mTexOffset = new float[]{
                -rw, -rh, 0f, -rh, rw, -rh,
                -rw, 0f, 0f, 0f, rw, 0f,
                -rw, rh, 0f, rh, rw, rh};
    }

    /** A texture for a camera or decoder to write into. */
    public int createTextureObject() {
        // Unlike GlUtil.newTexture2D, this binds to mTextureTarget and allocates no storage. The
        // texture is left bound.
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(mTextureTarget, textures[0]);
        GLES20.glTexParameterf(mTextureTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(mTextureTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(mTextureTarget, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(mTextureTarget, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GlUtil.checkGlError("createTextureObject");
        return textures[0];
    }

    /**
     * vertices and texCoords each hold four (x, y) float pairs, 8 bytes apart, drawn as one
     * triangle strip. Both buffers are read from their current position, which createFloatBuffer
     * leaves at 0. The matrices are 16-float column-major arrays, since transpose is false.
     */
    void draw(FloatBuffer vertices, FloatBuffer texCoords, int textureId, float[] texMatrix,
              int overlayTextureId, float[] overlayMatrix) {
        GLES20.glUseProgram(mProgramHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(mTextureTarget, textureId);
        GLES20.glUniform1i(msTextureLoc, 0);
        // Texture unit 1 carries the overlay and is bound only when the program has an sOverlay
        // sampler.
        if (msOverlayLoc >= 0) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTextureId);
            GLES20.glUniform1i(msOverlayLoc, 1);
        }
        GLES20.glUniformMatrix4fv(muTexMatrixLoc, 1, false, texMatrix, 0);
        if (muOverlayMatrixLoc >= 0) {
            GLES20.glUniformMatrix4fv(muOverlayMatrixLoc, 1, false, overlayMatrix, 0);
        }
        // Only the TEXTURE_2D_FILT program has the kernel uniforms; the kernel and offset arrays
        // each upload all nine entries.
        if (muKernelLoc >= 0) {
            GLES20.glUniform1fv(muKernelLoc, 9, mKernel, 0);
            GLES20.glUniform2fv(muTexOffsetLoc, 9, mTexOffset, 0);
        }
        GLES20.glEnableVertexAttribArray(maPositionLoc);
        GLES20.glVertexAttribPointer(maPositionLoc, 2, GLES20.GL_FLOAT, false, 8, vertices);
        GLES20.glEnableVertexAttribArray(maTextureCoordLoc);
        GLES20.glVertexAttribPointer(maTextureCoordLoc, 2, GLES20.GL_FLOAT, false, 8, texCoords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Undoes this draw's attribute arrays, its unit-0 texture binding and its program, so GL
        // calls made later on the context do not inherit them.
        GLES20.glDisableVertexAttribArray(maPositionLoc);
        GLES20.glDisableVertexAttribArray(maTextureCoordLoc);
        // Unit 0 is made active again before unbinding, because the overlay branch may have left
        // unit 1 active.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(mTextureTarget, 0);
        GLES20.glUseProgram(0);
    }

    public void release() {
        GLES20.glDeleteProgram(mProgramHandle);
        mProgramHandle = -1;
    }

    static int createProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        // Deleting shaders after linking only flags them. GL frees them when the program is
        // deleted, and the linked program keeps working.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetProgramInfoLog(program);
            // The failed program is deleted before throwing, and its info log goes into the
            // exception message.
            GLES20.glDeleteProgram(program);
            throw new RuntimeException("could not link program: " + log);
        }
        return program;
    }

    static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // A zero status means the compile failed. The shader is deleted, and the exception message
        // carries its GL type constant and the compile log.
        if (compiled[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("could not compile shader " + type + ": " + log);
        }
        return shader;
    }
}
