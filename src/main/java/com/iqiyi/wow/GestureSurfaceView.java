/*
 * Adds touch gestures to the GL camera view: one touch listener feeds every event to both a
 * gesture detector and a scale detector. Horizontal drags become left or right swipes, and pinches
 * update a clamped scale. Each is reported to the GestureListener only when the listener enables
 * it, and setZoom maps a scale onto the camera's zoom steps.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class GestureSurfaceView extends BaseGlView {

	private ScaleGestureDetector scaleDetector;
	protected GestureDetector gestureDetector;
	protected final float flingThreshold = 500.0f;
	protected float scrollDistance;
	protected float minScale = 1.0f;
	protected float maxScale = 4.0f;
	protected float scale = minScale;
	protected GestureListener gestureListener;

	public GestureSurfaceView(Context context) {
		super(context);
		initGestures(context);
	}

	public GestureSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initGestures(context);
	}

	protected void initGestures(Context context) {
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
			@Override
			public boolean onDown(MotionEvent motionEvent) { 
				return false;
			}

			@Override
			public void onShowPress(MotionEvent motionEvent) {

			}

			@Override
			public boolean onSingleTapUp(MotionEvent motionEvent) {
				return false;
			}

			@Override
			public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) { 
				// Stores the horizontal distance from the gesture's first down event to the
				// current point; onFling reads the last stored value.
				scrollDistance = motionEvent2.getX() - motionEvent.getX();
				return false;
			}

			@Override
			public void onLongPress(MotionEvent motionEvent) {

			}

			@Override
			public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) { 
				if (gestureListener != null && gestureListener.isSwipeEnabled()) {
					// A drag of more than 500 pixels to the right counts as a right swipe, and
					// more than 500 to the left as a left swipe; shorter flings do nothing.
					if (scrollDistance > flingThreshold) {
						gestureListener.onSwipeRight();
					} else if (scrollDistance < -flingThreshold) {
						gestureListener.onSwipeLeft();
					}
				}
				return false;
			}
		});

		this.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) { 
				gestureDetector.onTouchEvent(motionEvent);
				scaleDetector.onTouchEvent(motionEvent);
				// Returning true claims the whole touch sequence, so both detectors see every
				// later event.
				return true;
			}
		});

	}

	/**
	 * Maps a pinch scale in [minScale, maxScale] onto the camera's zoom range.
	 */
	public void setZoom(float factor) {
		if (camera == null) {
			return;
		}
		android.hardware.Camera.Parameters params = camera.getParameters();
		if (params.isZoomSupported()) {
			// For example, factor 2.5 with a scale range of 1 to 4 and a max zoom of 30 gives (1.5
			// / 3) * 30 = 15.
			params.setZoom((int) ((factor - minScale) / (maxScale - minScale) * params.getMaxZoom()));
			camera.setParameters(params);
		}
	}

	public void setOnGestureListener(GestureListener listener) {
		gestureListener = listener;
	}

	public interface GestureListener {
		boolean isScaleEnabled();
		void onScale2(boolean zoomIn, float scaleFactor);
		boolean isSwipeEnabled();
		void onSwipeRight();
		void onSwipeLeft();
	}

	class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		private ScaleListener() {
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			if (gestureListener != null && gestureListener.isScaleEnabled()) {
				// For example, scale 3.5 times factor 1.3 is 4.55, which is clamped to 4.0. The
				// zoom-in flag is true when this step's factor exceeds 1.
				scale *= detector.getScaleFactor();
				scale = Math.max(minScale, Math.min(scale, maxScale));
				gestureListener.onScale2(detector.getScaleFactor() > minScale, scale);
			}

			return true;
		}
	}
}
