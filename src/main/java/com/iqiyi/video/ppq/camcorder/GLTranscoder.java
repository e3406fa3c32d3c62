/*
 * Transcodes a video file. MoviePlayer decodes it into a SurfaceTexture, and each frame is redrawn
 * with rotation, aspect crop, an optional logo overlay and one or two blended GPU filters. The
 * frame is then read back as RGBA, converted to YUV420 planar and passed with the audio samples to
 * the H264MediaRecoder encoder. A TranscodeThread owns the EGL context and a Looper;
 * startTranscode launches it and blocks until its TranscodeHandler exists. postVideoRender posts
 * each frame to that handler and blocks on mVideoSync until the frame is encoded, while
 * postAudioRender encodes audio on the thread that delivers it. The transcode ends when both
 * streams report EOF or when stopTranscode posts MSG_QUIT.
 */
package com.iqiyi.video.ppq.camcorder;

import android.graphics.SurfaceTexture;
import android.media.MediaCodecInfo;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.android.share.opengles.ffmpeg.H264MediaRecoder;
import com.iqiyi.gpufilter.FilterAdjuster;
import com.iqiyi.gpufilter.CameraFilter;
import com.iqiyi.gpufilter.FilterUtil;
import com.iqiyi.gpufilter.GpuFilterManager;
import com.iqiyi.video.ppq.gles.EglCore;
import com.iqiyi.video.ppq.gles.FullFrameRect;
import com.iqiyi.video.ppq.gles.GlUtil;
import com.iqiyi.video.ppq.gles.OffscreenSurface;
import com.iqiyi.video.ppq.gles.Texture2dProgram;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.cocos2dx.lib.ppq.encoder.EncoderUtils;

public class GLTranscoder implements SurfaceTexture.OnFrameAvailableListener, MoviePlayer.PlayerListener {

    static String TAG = "GLTranscoder";

    /**
     * When set, startTranscode opens a PCM dump stream, postAudioRender writes the samples it
     * encodes to it, and stopTranscode closes it.
     */
    static boolean mDumpAudio = false;

    /**
     * Monitor for the frame handoff: postVideoRender waits on it, and handleVideoFrame or
     * handleQuit notifies it.
     */
    Object mVideoSync = new Object();
    Object mAudioSync = new Object();
    /**
     * mRunning is set at the end of startTranscode and cleared once by handleQuit; the two EOF
     * flags are reset in startTranscode and each is set by its own EOF message.
     */
    boolean mRunning, mEofVideo, mEofAudio;
    String mInFilename, mOutFilename;
    IVideoProgressListener mProgressListener;

    private class TranscodeHandler extends Handler {
        public static final int MSG_VIDEO_FRAME_AVAILABLE = 0x00;
        public static final int MSG_AUDIO_FRAME_AVAILABLE = 0x01;
        public static final int MSG_VIDEO_EOF = 0x02;
        public static final int MSG_AUDIO_EOF = 0x03;
        public static final int MSG_QUIT = 0x04;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_VIDEO_FRAME_AVAILABLE:
                    // A 64-bit pts does not fit one int argument, so postVideoRender splits it
                    // into high (arg1) and low (arg2) halves. The low half is masked to stop sign
                    // extension, e.g. arg1 = 0, arg2 = -1 rebuilds 0xffffffff rather than -1.
                    handleVideoFrame((((long) msg.arg1) << 32) | (((long) msg.arg2) & 0xffffffffL));
                    break;
                case MSG_AUDIO_FRAME_AVAILABLE:
                    handleAudioFrame((byte[]) msg.obj, msg.arg1);
                    break;
                case MSG_AUDIO_EOF:
                    handleAudioEof();
                    break;
                case MSG_VIDEO_EOF:
                    handleVideoEof();
                    break;
                case MSG_QUIT:
                    handleQuit();
                    break;
            }
        }

        void handleVideoFrame(long ptsUsec) {
            // Latches the newest decoded image into mDecTextureId. This must run on this thread,
            // which holds the EGL context.
            mDecST.updateTexImage();
            Matrix.setIdentityM(mCropMatrix, 0);

            // rotate the decoded frame around its center, then crop to the output aspect
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mBlitFrameBuffer);
            // Translate, rotate, translate back turns texture coordinates about (0.5, 0.5) rather
            // than the origin, so a 90 degree input stays inside the unit square.
            Matrix.translateM(mCropMatrix, 0, 0.5f, 0.5f, 0);
            Matrix.rotateM(mCropMatrix, 0, -mAngle, 0, 0, 1);
            Matrix.translateM(mCropMatrix, 0, -0.5f, -0.5f, 0);
            setInputCrop(mCropMatrix);
            mDecRect.drawFrame(mDecTextureId, mCropMatrix, mOutputWidth, mOutputHeight);

            // Second pass: copies the rotated frame from mBlitTextureId into mScaledTextureId,
            // with the logo texture as overlay. mScaledTextureId is the input the GpuFilterManager
            // was built with.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mScaledFrameBuffer);
            Matrix.setIdentityM(mLogoSTMatrix, 0);
            if (!mLogoEnable) {
                // A disabled logo is handled by offsetting its texture coordinates one full unit
                // in y. An enabled logo keeps the identity matrix.
                Matrix.translateM(mLogoSTMatrix, 0, 0, -1.0f, 0);
            }
            mBlitRect.drawFrame(mBlitTextureId, mLogoTextureId, GlUtil.IDENTITY_MATRIX, mLogoSTMatrix, mOutputWidth, mOutputHeight);

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFiltedFrameBuffer);
            // Picks one filter or a blend. At percent 0 only filter B is applied, at weight 1.0
            // with adjuster B. At 1.0 only filter A is applied, and the second filter is "" with a
            // null adjuster. Otherwise, e.g. 0.3, A is applied at weight 0.3 alongside B with both
            // adjusters.
            mFilterManager.setFilterAdjuster(mFilterAPercent == 0 ? mAdjusterB : mAdjusterA, (mFilterAPercent == 0 || mFilterAPercent == 1.0f) ? null : mAdjusterB);
            mFilterManager.getFrame(mFilterAPercent == 0 ? mFilterB : mFilterA, (mFilterAPercent == 0 || mFilterAPercent == 1.0f) ? "" : mFilterB, mFilterAPercent == 0 ? 1.0f : mFilterAPercent, mFiltedFrameBuffer, mBeautyFilterLevel, "");
            // Final pass draws the filtered texture into the default framebuffer, the offscreen
            // pbuffer sized to the output, so glReadPixels reads from it.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            mFilterRect.drawFrame(mFiltedTextureId, GlUtil.IDENTITY_MATRIX, mOutputWidth, mOutputHeight);

            // Fills mVideoRgbaBuf with width*height*4 bytes, e.g. 1280x720 gives 3686400. The
            // rewind below resets its position before conversion.
            GLES20.glReadPixels(0, 0, mOutputWidth, mOutputHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mVideoRgbaBuf);

            GlUtil.checkGlError("glReadPixels");
            mVideoRgbaBuf.rewind();
            // Converts the RGBA frame into mVideoYuvBuf. That buffer is sized width*height*3/2 for
            // planar YUV420, e.g. 1382400 bytes at 1280x720.
            EncoderUtils.convertRGBA(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar, mVideoRgbaBuf, null, mVideoYuvBuf, mOutputWidth, mOutputHeight);
            // Encoder timestamps are derived from the pts in milliseconds, the previous encoder
            // pts (-1 before the first frame) and 30. mLastFfmpegPts is updated after encoding so
            // the next frame is computed against this one.
            long ffmpegPts = FilterUtil.getFfmpegPts(ptsUsec / 1000L, mLastFfmpegPts, 30);
            H264MediaRecoder.realtimeVideoEnc(mVideoYuvBuf.array(), ffmpegPts);
            mLastFfmpegPts = ffmpegPts;

            // Releases the decoder thread blocked in postVideoRender only after the frame has been
            // encoded, so the decoder cannot overwrite the SurfaceTexture mid-frame.
            synchronized (mVideoSync) {
                mVideoProcessing = false;
                mVideoSync.notify();
            }

            // mTotalDuration is scaled by 1000 to compare with microseconds, e.g. ptsUsec 5000000
            // with duration 10000 gives 0.5. The result is capped at 0.99 so that only handleQuit
            // reports 1.0.
            double percent = (double) ptsUsec / (mTotalDuration * 1000L);
            if (percent >= 1.0) {
                percent = 0.99;
            }
            if (mProgressListener != null) {
                mProgressListener.onVideoProgress(percent);
            }
            Log.i(TAG, "handleVideoFrame " + percent);
        }

        void handleAudioFrame(byte[] data, int length) {
            for (int i = 0; i < length / 2; ++i) {
                // Rebuilds little-endian 16-bit samples. The low byte is masked to 0..255, and the
                // high byte keeps its sign, so bytes 0x00, 0x80 give -32768.
                mAudioShortBuf[i] = (short) (((short) data[i * 2] & 0xff) + ((short) data[i * 2 + 1] << 8));
            }
            H264MediaRecoder.realtimeAudioEnc(mAudioShortBuf, length / 2);
        }

        void handleVideoEof() {
            // Whichever EOF arrives second triggers handleQuit.
            mEofVideo = true;
            if (mEofAudio) {
                handleQuit();
            }
        }

        void handleAudioEof() {
            mEofAudio = true;
            if (mEofVideo) {
                handleQuit();
            }
        }

        /**
         * Runs at most once per transcode because mRunning is cleared first. The transcode ends
         * once both video and audio EOF have arrived, in either order, or on MSG_QUIT. Quitting the
         * looper lets TranscodeThread.run continue on to releaseGL. Progress 1.0 is reported on
         * every call.
         */
        void handleQuit() {
            if (mRunning) {
                mRunning = false;
                synchronized (mVideoSync) {
                    // A decoder thread may be blocked in postVideoRender. Because mRunning is
                    // already false, this notify lets its wait loop exit.
                    if (mVideoProcessing) {
                        mVideoSync.notify();
                    }
                }
                mPlayer.stop();
                H264MediaRecoder.realtimeEncExit();
                if (mFilterManager != null) {
                    mFilterManager.release(true);
                    mFilterManager = null;
                }
                // Only valid on the transcode thread, whose Looper was prepared in
                // TranscodeThread.run; this handler was created there.
                Looper.myLooper().quit();
            }
            if (mProgressListener != null) {
                mProgressListener.onVideoProgress(1.0);
            }
            Log.i(TAG, "handleQuit");
        }
    }

    private class TranscodeThread extends Thread {
        @Override
        public void run() {
            // The looper must be prepared before the handler is built. initGL makes the EGL
            // context current on this thread, so every GL call in the handler has to stay on it.
            // GL objects are freed only after the loop exits, or at once if initGL fails.
            Looper.prepare();
            // Publishes the handler under mTranscodeLock and wakes startTranscode, which waits for
            // mHandler to become non-null.
            synchronized (mTranscodeLock) {
                mHandler = new TranscodeHandler();
                mTranscodeLock.notifyAll();
            }
            if (initGL()) {
                // Decoding starts only after the GL pipeline and encoder are initialized, because
                // frames are posted to this handler.
                mPlayer.start();
                Looper.loop();
                releaseGL();
            } else {
                // initGL failed after creating the EGL core, surface and SurfaceTexture, so only
                // those are released here.
                mDecST.release();
                mSurface.release();
                mEglCore.release();
            }
        }
    }

    /**
     * True while a posted frame is being processed. It is guarded by mVideoSync in both
     * postVideoRender and handleVideoFrame.
     */
    boolean mVideoProcessing;

    public GLTranscoder() {
    }

    /**
     * Must run before startTranscode. It sets the path used for logo.png and the filter manager,
     * defaults both filters to the same one at full weight, and allocates the audio buffer. The
     * audio buffer holds 65536 samples, so a mono chunk may be at most 131072 bytes and a stereo
     * chunk at most 262144.
     */
    public void init(String appFilesPath) {
        mAppFilesPath = appFilesPath;
        mFilterA = FilterUtil.getFilterName(CameraFilter.FILTER_PORTRAIT_NORMAL);
        mFilterB = FilterUtil.getFilterName(CameraFilter.FILTER_PORTRAIT_NORMAL);
        mFilterAPercent = 1.0f;
        mAudioShortBuf = new short[65536];
        mLogoEnable = false;
    }

    public void setOnVideoProgressListener(IVideoProgressListener listener) {
        mProgressListener = listener;
    }

    /**
     * Duration is in milliseconds, as the progress calculation in handleVideoFrame assumes. Angle
     * is used by the crop matrices, and only 90 and 270 swap the input dimensions.
     */
    public void startTranscode(String in, String out, int width, int height, int bitrate, long duration, int angle) {
        Log.i(TAG, "startTranscode duration " + duration);
        mInFilename = in;
        mOutFilename = out;
        mOutputWidth = width;
        mOutputHeight = height;
        mBitrate = bitrate;
        mAngle = angle;
        mTotalDuration = duration;
        mVideoRgbaBuf = ByteBuffer.allocateDirect(mOutputWidth * mOutputHeight * 4);
        mVideoYuvBuf = ByteBuffer.allocateDirect(mOutputWidth * mOutputHeight * 3 / 2);
        mLastFfmpegPts = -1;
        mEofVideo = false;
        mEofAudio = false;

        mVideoProcessing = false;
        mHandler = null;
        mTranscodeThread = new TranscodeThread();
        mTranscodeThread.start();
        // Blocks until the transcode thread has built its handler, so later callbacks can post to
        // it. On interrupt the flag is restored and the wait ends early.
        synchronized (mTranscodeLock) {
            while (mHandler == null) {
                try {
                    mTranscodeLock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        if (mDumpAudio) {
            mDumpOs = GlUtil.dumpFileInit("/sdcard/tcdumpAudio.pcm");
        }
        // Set only after the handler exists. postVideoRender ignores frames while this is false.
        mRunning = true;
    }

    public void stopTranscode() {
        if (mRunning) {
            // Quitting is done on the transcode thread so the GL and encoder shutdown run where
            // the context lives. The join waits up to one second for releaseGL to finish, and
            // exceptions from it are ignored.
            mHandler.sendMessage(mHandler.obtainMessage(TranscodeHandler.MSG_QUIT));
            if (mTranscodeThread != null) {
                try {
                    mTranscodeThread.join(1000);
                } catch (Exception e) {
                }
            }
            if (mDumpAudio) {
                GlUtil.dumpFileClose(mDumpOs);
            }
        }
    }

    public void preRender(long presentationTimeUsec) {
    }

    @Override
    public void postAudioRender(byte[] audioData, int byteCount, long presentationTimeUsec) {
        // The channel count is reread on every chunk, choosing between a straight 16-bit copy and
        // keeping one channel.
        mInputAudioChannels = mPlayer.getAudioChannels();
        if (mInputAudioChannels == 1) {
            for (int i = 0; i < byteCount / 2; ++i) {
                mAudioShortBuf[i] = (short) (((short) audioData[i * 2] & 0xff) + ((short) audioData[i * 2 + 1] << 8));
            }
            if (mDumpAudio) {
                GlUtil.dumpFileFrame(mDumpOs, audioData, byteCount);
            }
            H264MediaRecoder.realtimeAudioEnc(mAudioShortBuf, byteCount / 2);
        } else {
            // keep only the first channel of each interleaved 16-bit frame
            for (int i = 0; i < byteCount / 4; ++i) {
                mAudioShortBuf[i] = (short) ((short) (audioData[i * 4] & 0xff) + ((short) audioData[i * 4 + 1] << 8));
            }
            if (mDumpAudio) {
                // Re-serializes the kept channel as little-endian bytes so the dump holds mono PCM
                // matching what is encoded.
                byte[] audioData2 = new byte[byteCount / 2];
                for (int i = 0; i < byteCount / 4; ++i) {
                    audioData2[i * 2] = (byte) (mAudioShortBuf[i] & 0xff);
                    audioData2[i * 2 + 1] = (byte) (mAudioShortBuf[i] >> 8 & 0xff);
                }
                GlUtil.dumpFileFrame(mDumpOs, audioData2, byteCount / 2);
            }
            H264MediaRecoder.realtimeAudioEnc(mAudioShortBuf, byteCount / 4);
        }
    }

    @Override
    public void postVideoRender(long ptsUsec) {
        if (!mRunning) {
            return;
        }
        // Hands the frame to the transcode thread and waits until handleVideoFrame clears
        // mVideoProcessing, so frames are processed one at a time. The pts is split into two ints
        // for the message.
        synchronized (mVideoSync) {
            mVideoProcessing = true;
            mHandler.sendMessage(mHandler.obtainMessage(TranscodeHandler.MSG_VIDEO_FRAME_AVAILABLE, (int) (ptsUsec >> 32), (int) ptsUsec));
            try {
                // The loop also exits on mRunning becoming false, which handleQuit signals during
                // shutdown.
                while (mVideoProcessing && mRunning) {
                    mVideoSync.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        mVideoProcessing = false;
    }

    @Override
    public void decodeError(int errCode) {
        if (mProgressListener != null) {
            mProgressListener.onDecoderError(errCode);
        }
    }

    @Override
    public void endOfVideo() {
        mHandler.sendMessage(mHandler.obtainMessage(TranscodeHandler.MSG_VIDEO_EOF));
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void endOfAudio() {
        mHandler.sendMessage(mHandler.obtainMessage(TranscodeHandler.MSG_AUDIO_EOF));
    }

    /**
     * Runs on the transcode thread and makes the offscreen surface current before any GL object is
     * created. It returns false with error 2001 reported when the input cannot be opened. The
     * pipeline is decoder texture, then blit FBO, then scaled FBO with logo, then filtered FBO,
     * all sized to the output.
     */
    boolean initGL() {
        mEglCore = new EglCore(null, 0);
        mSurface = new OffscreenSurface(mEglCore, mOutputWidth, mOutputHeight);
        mSurface.makeCurrent();
        mDecRect = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT));
        mDecTextureId = mDecRect.createTextureObject();
        mDecST = new SurfaceTexture(mDecTextureId);
        mDecST.setOnFrameAvailableListener(this);
        mLogoTextureId = GlUtil.genTexture2D(mAppFilesPath + "/logo.png");
        Surface decSurface = new Surface(mDecST);
        mPlayer = null;
        try {
            mPlayer = new MoviePlayer(new File(mInFilename), decSurface, this, false, mTotalDuration);
            mPlayer.setSurface(decSurface);
        } catch (IOException ioe) {
            Log.e(TAG, "Unable to play movie", ioe);
            decSurface.release();
            if (mProgressListener != null) {
                mProgressListener.onDecoderError(2001);
            }
            return false;
        }
        // For a quarter-turn rotation the decoded width and height are swapped, so setInputCrop
        // compares aspect ratios in the rotated orientation.
        if (mAngle == 90 || mAngle == 270) {
            mInputHeight = mPlayer.getVideoWidth();
            mInputWidth = mPlayer.getVideoHeight();
        } else {
            mInputWidth = mPlayer.getVideoWidth();
            mInputHeight = mPlayer.getVideoHeight();
        }


        mInputAudioChannels = mPlayer.getAudioChannels();
        mInputSampleRate = mPlayer.getAudioSampleRate();

        mBlitRect = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D_OVERLAY));
        mBlitTextureId = GlUtil.genTexture2D(mOutputWidth, mOutputHeight);
        mBlitFrameBuffer = GlUtil.genFrameBuffer(mBlitTextureId);

        mScaleRect = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D));
        mScaledTextureId = GlUtil.genTexture2D(mOutputWidth, mOutputHeight);
        mScaledFrameBuffer = GlUtil.genFrameBuffer(mScaledTextureId);
        mFilterManager = new GpuFilterManager(mAppFilesPath, mOutputWidth, mOutputHeight, mScaledTextureId, 0);

        mFilterRect = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D));
        mFiltedTextureId = GlUtil.genTexture2D(mOutputWidth, mOutputHeight);
        mFiltedFrameBuffer = GlUtil.genFrameBuffer(mFiltedTextureId);

        // The encoder is set up with the output size, bitrate, input sample rate and output path.
        // It must precede the first frame, which is only delivered after initGL returns.
        H264MediaRecoder.realtimeInit(30, mOutputWidth, mOutputHeight, mBitrate, 0, 0, 2, 0, 0, 0, 1, mInputSampleRate, mOutFilename);
        return true;
    }

    /**
     * Runs after the looper exits, while the EGL context is still current, so textures and
     * framebuffers are deleted before the surface and EglCore are released.
     */
    void releaseGL() {
        GlUtil.deleteTexture2D(mLogoTextureId);

        mFilterRect.release(true);
        GlUtil.deleteTexture2D(mFiltedTextureId);
        GlUtil.deleteFrameBuffer(mFiltedFrameBuffer);

        mScaleRect.release(true);
        GlUtil.deleteTexture2D(mScaledTextureId);
        GlUtil.deleteFrameBuffer(mScaledFrameBuffer);

        mBlitRect.release(true);
        GlUtil.deleteTexture2D(mBlitTextureId);
        GlUtil.deleteFrameBuffer(mBlitFrameBuffer);

        mDecRect.release(true);
        GlUtil.deleteTexture2D(mDecTextureId);
        mDecST.release();
        mSurface.release();
        mEglCore.release();
        // handleQuit normally releases the filter manager already and nulls it; this covers any
        // other exit.
        if (mFilterManager != null) {
            mFilterManager.release(true);
            mFilterManager = null;
        }
    }

    /**
     * Center-crops to the output aspect on top of GlUtil.setVideoCropMatrix. E.g. input 720x1280
     * (0.5625) into 1280x720 (1.778) scales y by 0.5625/1.778 ≈ 0.32 about 0.5, sampling the
     * middle third of the height. A wider input instead scales x.
     */
    void setInputCrop(float[] cropMatrix) {
        float videoRatio = (float) mInputWidth / mInputHeight;
        float surfaceRatio = (float) mOutputWidth / mOutputHeight;
        GlUtil.setVideoCropMatrix(cropMatrix, mInputWidth, mInputHeight, mAngle);
        if (videoRatio != surfaceRatio) {
            if (videoRatio < surfaceRatio) {
                Matrix.translateM(cropMatrix, 0, 0, 0.5f, 0);
                Matrix.scaleM(cropMatrix, 0, 1.0f, videoRatio / surfaceRatio, 1.0f);
                Matrix.translateM(cropMatrix, 0, 0, -0.5f, 0);
            } else {
                Matrix.translateM(cropMatrix, 0, 0.5f, 0, 0);
                Matrix.scaleM(cropMatrix, 0, surfaceRatio / videoRatio, 1.0f, 1.0f);
                Matrix.translateM(cropMatrix, 0, -0.5f, 0, 0);
            }
        }
    }

    /**
     * Takes effect on the next frame, because handleVideoFrame reads these fields each time.
     * Percent is the weight of filter A, where 0 and 1.0 select a single filter.
     */
    public void setCameraFilter(CameraFilter filterA, CameraFilter filterB, float percent) {
        mFilterA = FilterUtil.getFilterName(filterA);
        mFilterB = FilterUtil.getFilterName(filterB);
        mFilterAPercent = percent;
    }

    /**
     * Same as setCameraFilter but also sets the adjusters used per frame. Adjuster B is used alone
     * when percent is 0, and adjuster A alone when it is 1.0.
     */
    public void setCameraFilterWithAdjuster(CameraFilter filterA, CameraFilter filterB, float percent, FilterAdjuster.Adjuster aA, FilterAdjuster.Adjuster aB) {
        mFilterA = FilterUtil.getFilterName(filterA);
        mFilterB = FilterUtil.getFilterName(filterB);
        mFilterAPercent = percent;
        mAdjusterA = aA;
        mAdjusterB = aB;
    }

    public void setBeautyFilterLevel(int level) {
        mBeautyFilterLevel = level;
    }

    public void setLogo(boolean enable) {
        mLogoEnable = enable;
    }

    String mAppFilesPath;
    FilterAdjuster.Adjuster mAdjusterA;
    FilterAdjuster.Adjuster mAdjusterB;
    int mBeautyFilterLevel;
    int mInputWidth, mInputHeight, mOutputWidth, mOutputHeight;
    int mBitrate, mAngle;
    int mInputAudioChannels, mInputSampleRate;
    int mDecTextureId, mDecFrameBuffer, mBlitTextureId, mBlitFrameBuffer, mScaledTextureId, mScaledFrameBuffer, mLogoTextureId, mFiltedTextureId, mFiltedFrameBuffer;
    /**
     * Rebuilt from identity on every frame, then rotated and cropped.
     */
    float[] mCropMatrix = new float[16];
    float[] mLogoSTMatrix = new float[16];

    /**
     * Guards the mHandler handoff between startTranscode and TranscodeThread.run.
     */
    Object mTranscodeLock = new Object();

    FullFrameRect mDecRect, mBlitRect, mScaleRect, mFilterRect;
    SurfaceTexture mDecST;
    MoviePlayer mPlayer;
    EglCore mEglCore;
    OffscreenSurface mSurface;
    GpuFilterManager mFilterManager = null;
    String mFilterA, mFilterB;
    float mFilterAPercent;
    /**
     * mTotalDuration is in milliseconds; mLastFfmpegPts is -1 until the first frame is encoded.
     */
    long mTotalDuration, mLastFfmpegPts;
    ByteBuffer mVideoRgbaBuf, mVideoYuvBuf;
    short[] mAudioShortBuf;
    boolean mLogoEnable;
    TranscodeHandler mHandler;
    TranscodeThread mTranscodeThread;
    FileOutputStream mDumpOs;
}
