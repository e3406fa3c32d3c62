/*
 * Draws the images arriving on a SurfaceTexture into a GLSurfaceView with one full-frame textured
 * rectangle. onSurfaceCreated builds the external-texture program, its texture and the
 * SurfaceTexture, and hands that SurfaceTexture to the owning view. onDrawFrame latches the newest
 * image and draws it only once setInputVideoSize has given a size and angle, which are guarded by
 * the renderer's own monitor. notifyPausing frees the GL objects under mPauseLock and wakes a
 * thread blocked in waitPausing, which gives up after one second.
 */
package com.iqiyi.video.ppq.camcorder;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import com.iqiyi.video.ppq.gles.FullFrameRect;
import com.iqiyi.video.ppq.gles.GlUtil;
import com.iqiyi.video.ppq.gles.Texture2dProgram;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SimplePlayerSurfaceRenderer implements GLSurfaceView.Renderer {

	static String TAG = "SimplePlayerSurfaceRenderer";
	static boolean VERBOSE = false;

	SimplePlayerGLView mGLView;
	
	int mCameraTextureId;
	SurfaceTexture mCameraST;
	
	FullFrameRect mCameraRect;
	float[] mCameraSTMatrix = new float[16];
	int mIncomingWidth;
	int mIncomingHeight;
	int mSurfaceWidth;
	int mSurfaceHeight;
	int mAngle;

	
	/**
	 * Starts true so waitPausing returns at once before any surface exists; onSurfaceCreated
	 * clears it and notifyPausing sets it again, both under mPauseLock.
	 */
	boolean mReleased;
	/**
	 * Set by setInputVideoSize so the next draw pushes the new size to the program exactly once.
	 */
	boolean mIncomingSizeUpdated;
	
	Object mPauseLock = new Object();
	
	public SimplePlayerSurfaceRenderer(SimplePlayerGLView simpleGlView) {
		mGLView = simpleGlView;
		mReleased = true;
		mCameraTextureId = -1;
		mIncomingSizeUpdated = false;
		mIncomingWidth = mIncomingHeight = -1;
	}
	
	/**
	 * The scissor limits the clear to a 100x100 pixel square at the bottom-left, which is filled
	 * opaque red; scissoring is switched off again so later clears cover the whole surface.
	 */
	void drawBox(){
	    int size = 100;
	    
	    GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
	    GLES20.glScissor(0 , 0, size, size);
	    GLES20.glClearColor(1, 0, 0,
	            1);
	    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
	    GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
	}
	
	/**
	 * Releases the GL resources and wakes up a thread waiting in waitPausing().
	 */
	public void notifyPausing() {
		// GL objects are deleted only if they exist; the input size goes back to -1 so onDrawFrame
		// skips drawing until a new size arrives. notify runs even when already released, so a
		// waiter never stalls.
		synchronized (mPauseLock) {
			if (!mReleased) {
				GlUtil.deleteTexture2D(mCameraTextureId);
				if (mCameraST != null) {
					Log.d(TAG, "renderer pausing -- releasing SurfaceTexture");
					mCameraST.release();
					mCameraST = null;
				}
				if (mCameraRect != null) {
					mCameraRect.release(false);
					mCameraRect = null;
				}
				
				mIncomingWidth = mIncomingHeight = -1;
				mReleased = true;
			}
			mPauseLock.notify();
			Log.i(TAG, "gl released");
		}
	}

	@Override
	public void onDrawFrame(GL10 arg0) {
		// The image is latched before the size check, so the SurfaceTexture keeps consuming frames
		// even while drawing is skipped.
		mCameraST.updateTexImage();
		synchronized (this) {
			if (mIncomingWidth <= 0 || mIncomingHeight <= 0) {
				// Texture size isn't set yet, so skip drawing.
				Log.i(TAG, "Drawing before incoming texture size set; skipping");
				return;
			}
			if (mIncomingSizeUpdated) {
				mCameraRect.getProgram().setTexSize(mIncomingWidth, mIncomingHeight);
				mIncomingSizeUpdated = false;
			}
			// The matrix is rebuilt from identity on every frame, so a new angle or size takes
			// effect on the next draw.
			Matrix.setIdentityM(mCameraSTMatrix, 0);
			setInputCrop(mCameraSTMatrix);
			mCameraRect.drawFrame(mCameraTextureId, mCameraSTMatrix, mSurfaceWidth, mSurfaceHeight);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Log.i(TAG, "onSurfaceChanged " + width + "x" + height);
		mSurfaceWidth = width;
		mSurfaceHeight = height;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Log.d(TAG, "onSurfaceCreated");
		mCameraRect = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT));
		mCameraTextureId = mCameraRect.createTextureObject();
		mCameraST = new SurfaceTexture(mCameraTextureId);
		mGLView.onGLSurfaceCreatedListener(mCameraST);

		synchronized (mPauseLock) {
			mReleased = false;
		}
	}
	
	/**
	 * Builds the texture-coordinate transform in place: vertical flip, rotation by mAngle, the
	 * shared crop, then an aspect fit. For 1280x720 input on a 1080x1920 surface, incomingRatio
	 * 1.778 exceeds surfaceRatio 0.5625, so u is scaled by about 0.316 around 0.5 and only the
	 * middle part of the width is sampled, filling the surface.
	 */
	void setInputCrop(float[] settingMatrix) {
		float mwidth = mIncomingWidth;
		float mheight = mIncomingHeight;
		float incomingRatio = mwidth / mheight;
		float surfaceRatio = (float)mSurfaceWidth / mSurfaceHeight;

		//first flip
		Matrix.translateM(settingMatrix, 0, 0.0f, 0.5f, 0.0f);
		Matrix.scaleM(settingMatrix, 0, 1.0f, -1.0f, 1.0f);
		Matrix.translateM(settingMatrix, 0, 0.0f, -0.5f, 0.0f);
		
		//camera flip angle
		Matrix.translateM(mCameraSTMatrix, 0, 0.5f, 0.5f, 0.0f);
		Matrix.rotateM(mCameraSTMatrix, 0, mAngle, 0.0f, 0.0f, 1.0f);
		Matrix.translateM(mCameraSTMatrix, 0, -0.5f, -0.5f, 0.0f);
		
		GlUtil.setVideoCropMatrix(settingMatrix, mIncomingWidth, mIncomingHeight, mAngle);
		
		// Exact float comparison; equal ratios need no extra scaling.
		if(incomingRatio != surfaceRatio)
		{
			if(incomingRatio < surfaceRatio)
			{
				Matrix.translateM(settingMatrix, 0, 0.0f, 0.5f, 0.0f);
				Matrix.scaleM(settingMatrix, 0, 1.0f, incomingRatio/surfaceRatio, 1.0f);
				Matrix.translateM(settingMatrix, 0, 0.0f, -0.5f, 0.0f);
			}else
			{
				Matrix.translateM(settingMatrix, 0, 0.5f, 0.0f, 0.0f);
				Matrix.scaleM(settingMatrix, 0, surfaceRatio/incomingRatio, 1.0f, 1.0f);
				Matrix.translateM(settingMatrix, 0, -0.5f, 0.0f, 0.0f);
			}
		}
	}
	
	/**
	 * For 90 and 270 the stored size is swapped to the upright picture, so 1280x720 at 90 becomes
	 * 720x1280; any other angle keeps the size as given.
	 */
	public void setInputVideoSize(int width, int height, int angle) {
		Log.d(TAG, "setCameraPreviewSize: " + width + "x" + height + " " + angle);
		synchronized (this) {
			mAngle = angle;
			
			if (mAngle == 90 || mAngle == 270) {
				mIncomingWidth = height;
				mIncomingHeight = width;
			} else {
				mIncomingWidth = width;
				mIncomingHeight = height;
			}
			mIncomingSizeUpdated = true;
		}
	}

	/**
	 * Wait gl released.
	 */
	public void waitPausing() {
		synchronized (mPauseLock) {
			long deadline = System.currentTimeMillis() + 1000;
			try {
				// Waits at most one second for the release, and returns at once if it has
				// already happened. An interrupt is printed and not rethrown.
				long remaining;
				while (!mReleased && (remaining = deadline - System.currentTimeMillis()) > 0) {
					mPauseLock.wait(remaining);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
