/*
 * Animates an ImageView's bitmap between a small source rectangle and a size that fits the whole
 * view. It draws the image itself through a Matrix while a ValueAnimator moves the bounds and
 * scale. A start method records the mode and sets needsUpdate; the next draw2 call builds a
 * TransformState with the start, original and fit rectangles and their scales, draws the first
 * frame and starts the animator. Each animator frame writes scale and currentBounds and
 * invalidates the view, and updateMatrix turns those values into the transform for the next draw.
 * When an animation ends, registered listeners receive the mode that ran.
 */
package com.iqiyi.comment.ui;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.iqiyi.libraries.utils.BarUtils;
import com.iqiyi.wow.GestureView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SmoothImageHelper {
	/**
	 * Marks a rectangle value that has not been set yet. If viewHeight still equals it,
	 * prepareTransform falls back to fit bounds.
	 */
	public static final int INVALID_FLAG = -1;

	/**
	 * Mode values passed to animate. An animMode of 0 means idle, and draw2 then leaves drawing to
	 * the view.
	 */
	public static final int MODE_ZOOM_IN = 1;
	public static final int MODE_RESTORE = 2;
	public static final int MODE_REVERT = 3;
	public static final int MODE_IN_ANIMATION = 4;
	Context context;
	ImageView imageView;
	TransformState transformState;
	Bitmap bitmap;
	Paint paint;
	Matrix matrix;
	ValueAnimator animator;
	final int backgroundColor = Color.BLACK;

	/**
	 * The target fields keep the last rectangle given to setImageRect, after any status bar shift.
	 * The view fields hold the same values, and startBounds is built from them.
	 */
	int targetLeft = INVALID_FLAG;
	int targetTop = INVALID_FLAG;

	int targetWidth = INVALID_FLAG;
	int targetHeight = INVALID_FLAG;

	int viewLeft = INVALID_FLAG;
	int viewTop = INVALID_FLAG;

	int viewWidth = INVALID_FLAG;
	int viewHeight = INVALID_FLAG;

	int animMode = 0;
	boolean animating = false;
	/**
	 * Each start method sets this, and draw2 clears it once it has reset the current bounds and
	 * started the animator.
	 */
	boolean needsUpdate = false;
	boolean fitStatusBar = false;
	/**
	 * Only cancelAnimation sets this, and nothing in this class clears it, so isCanceled stays
	 * true after the first cancel.
	 */
	boolean canceled = false;

	List<OnAnimationEndListener> listeners = new ArrayList<>();

	public SmoothImageHelper(Context context, ImageView imageView) {
		this.context = context;
		this.imageView = imageView;
		initPaint();
	}

	/**
	 * Reads the platform's internal status_bar_height dimension by reflection. Below API 19, or on
	 * any reflection or parse failure, it returns 0, so callers get no offset.
	 */
	public static int getStatusBarHeight(Context context) {
		//为什么android 4.4 以下无法获取 statuBarHeight
		if (Build.VERSION.SDK_INT < 19) {
			return 0;
		} else {
			try {
				Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
				Object obj = dimenClass.newInstance();
				Field field = dimenClass.getField("status_bar_height");
				int resId = Integer.parseInt(field.get(obj).toString());
				return context.getResources().getDimensionPixelSize(resId);
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
		}
	}

	void initPaint() {
		matrix = new Matrix();
		paint = new Paint();
		paint.setColor(backgroundColor);
		paint.setStyle(Paint.Style.FILL);
	}

	/**
	 * Picks start and end bounds and scales for the mode, then animates all five values over 300
	 * ms. For example, MODE_ZOOM_IN runs from startBounds at minScale to fitBounds at maxScale,
	 * while MODE_REVERT keeps minScale and moves from startBounds to originalBounds. Does nothing
	 * until prepareTransform has built transformState.
	 */
	void animate(final int type) {
		if (transformState == null)
			return;

		// reversed records whether the last forward animation ended at originalBounds rather than
		// fitBounds, so a later restore starts from the right rectangle.
		if (type == MODE_REVERT) {
			transformState.reversed = true;
		} else if (type == MODE_IN_ANIMATION) {
			transformState.reversed = false;
		}

		animator = new ValueAnimator();
		animator.setDuration(300);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());

		Bounds startBounds, endBounds;
		float startScale, endScale;

		if (type == MODE_REVERT) {
			startBounds = transformState.startBounds;
			endBounds = transformState.originalBounds;
			startScale = transformState.minScale;
			endScale = transformState.minScale;
		} else if (type == MODE_ZOOM_IN) {
			startBounds = transformState.startBounds;
			endBounds = transformState.fitBounds;
			startScale = transformState.minScale;
			endScale = transformState.maxScale;
		} else if (type == MODE_IN_ANIMATION) {
			startBounds = transformState.originalBounds;
			endBounds = transformState.fitBounds;
			startScale = transformState.minScale;
			endScale = transformState.maxScale;
		} else {
			// MODE_RESTORE, and any other value, returns the image to startBounds, starting from
			// where the previous forward animation left it.
			if (transformState.reversed) {
				startBounds = transformState.originalBounds;
			} else {
				startBounds = transformState.fitBounds;
			}
			// The clone keeps the status bar shift from changing startBounds; on the fallback path
			// the shift is applied to startBounds itself.
			try {
				endBounds = (Bounds) transformState.startBounds.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
				endBounds = transformState.startBounds;
			}
			// The end top moves up by BarUtils' status bar height, a different source from the
			// getStatusBarHeight that setImageRect uses.
			endBounds.top -= BarUtils.getStatusBarHeight();
			if (transformState.reversed) {
				startScale = transformState.minScale;
			} else {
				startScale = transformState.maxScale;
			}
			endScale = transformState.minScale;

		}

		// These property names must match the keys read back with getAnimatedValue in the update
		// listener.
		PropertyValuesHolder scaleValuesHolder = PropertyValuesHolder.ofFloat("scale", startScale, endScale);
		PropertyValuesHolder leftValuesHolder = PropertyValuesHolder.ofFloat("left", startBounds.left, endBounds.left);
		PropertyValuesHolder topValuesHolder = PropertyValuesHolder.ofFloat("top", startBounds.top, endBounds.top);
		PropertyValuesHolder widthValuesHolder = PropertyValuesHolder.ofFloat("width", startBounds.width, endBounds.width);
		PropertyValuesHolder heightValuesHolder = PropertyValuesHolder.ofFloat("height", startBounds.height, endBounds.height);

		animator.setValues(scaleValuesHolder, leftValuesHolder, topValuesHolder, widthValuesHolder, heightValuesHolder);

		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public synchronized void onAnimationUpdate(ValueAnimator animation) {
				if (transformState != null) {
					transformState.scale = (float) animation.getAnimatedValue("scale");

					transformState.currentBounds.left = (float) animation.getAnimatedValue("left");
					transformState.currentBounds.top = (float) animation.getAnimatedValue("top");
					transformState.currentBounds.width = (float) animation.getAnimatedValue("width");
					transformState.currentBounds.height = (float) animation.getAnimatedValue("height");

				}
				imageView.invalidate();

			}
		});

		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {

				// Zoom-in and slide end with animMode at 0, so draw2 stops drawing and the view
				// shows its own content. Revert and restore keep their mode, so draw2 keeps
				// painting the last frame. After a revert, animating also stays true.
				// ValueAnimator also calls this after a cancel, so listeners hear about cancelled
				// runs too.
				if (type == MODE_ZOOM_IN || type == MODE_IN_ANIMATION) {
					animMode = 0;
				}

				if (type != MODE_REVERT) {
					animating = false;
				}
				if (listeners != null && listeners.size() > 0) {

					for (OnAnimationEndListener listener : listeners) {
						listener.onAnimationFinished(type);
					}
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		animator.start();
	}

	/**
	 * Width and height come first, then left and top. The rectangle takes effect only when the
	 * TransformState is next built, because prepareTransform returns early while one exists;
	 * refreshBitmap forces that rebuild.
	 */
	public void setImageRect(int width, int height, int left, int top) {
		targetWidth = width;
		targetHeight = height;
		targetLeft = left;
		targetTop = top;
		if (fitStatusBar) {
			targetTop -= getStatusBarHeight(context);
		}
		storeBounds(targetWidth, targetHeight, targetLeft, targetTop);
	}

	/**
	 * Setting a bitmap always discards and rebuilds the TransformState, keeping only the reversed
	 * flag.
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		refreshBitmap();
	}

	public void addListener(OnAnimationEndListener listener) {
		listeners.add(listener);
	}

	/**
	 * Must be set before setImageRect to affect the stored top.
	 */
	public void setStatusBarOffset(boolean fit) {
		fitStatusBar = fit;
	}

	/**
	 * Returns true when it painted the image itself, and false when the caller should draw
	 * normally. It returns false when there is no drawable, the mode is idle, or there is no
	 * TransformState yet, for example before layout. In that case needsUpdate stays set and the
	 * next frame retries.
	 */
	public boolean draw2(Canvas canvas) {
		if (imageView.getDrawable() == null)
			return false;

		if (animMode == 0)
			return false;


		if (needsUpdate) {
			prepareTransform();
		}

		if (transformState == null)
			return false;

		// On the first frame of a request, the live bounds are reset to the mode's starting
		// rectangle, so the frame drawn before the animator starts already matches its start
		// values.
		if (needsUpdate) {
			if (animMode == MODE_ZOOM_IN || animMode == MODE_REVERT) {
				transformState.applyStart();
			} else {
				if (animMode == MODE_IN_ANIMATION) {
					transformState.applyOriginal();
				} else {
					transformState.applyFitOrReverse();
				}
			}
		}

		// Restoring the saved count at the end keeps the translate, clip and matrix from leaking
		// into the rest of the view's drawing.
		int saveCount = canvas.getSaveCount();
		canvas.save();

		updateMatrix();

		// Translating first puts the clip and matrix in coordinates local to currentBounds, and
		// the clip crops whatever part of the scaled drawable falls outside the rectangle.
		canvas.translate(transformState.currentBounds.left, transformState.currentBounds.top);

		canvas.clipRect(0, 0, transformState.currentBounds.width, transformState.currentBounds.height);

		canvas.concat(matrix);

		imageView.getDrawable().draw(canvas);

		canvas.restoreToCount(saveCount);

		// needsUpdate is cleared before animate, so the animator starts only once per start call.
		if (needsUpdate) {
			needsUpdate = false;
			animate(animMode);
		}

		return true;
	}

	/**
	 * The four start methods differ only in the mode, and each waits for the next draw2 call to
	 * begin.
	 */
	public void startZoomOut() {
		animMode = MODE_REVERT;
		needsUpdate = true;
		imageView.postInvalidateOnAnimation();
		animating = true;
	}

	void storeBounds(int width, int height, int left, int top) {
		viewWidth = width;
		viewHeight = height;
		viewLeft = left;
		viewTop = top;
	}

	public void startZoomIn() {
		animMode = MODE_ZOOM_IN;
		needsUpdate = true;
		imageView.postInvalidateOnAnimation();
		animating = true;
	}

	public void startSlide() {
		animMode = MODE_IN_ANIMATION;
		needsUpdate = true;
		imageView.postInvalidateOnAnimation();
		animating = true;
	}
	public void startRestore() {
		animMode = MODE_RESTORE;
		needsUpdate = true;
		imageView.postInvalidateOnAnimation();
		animating = true;
	}

	/**
	 * Leaves transformState and needsUpdate as they are and only returns drawing to the view.
	 */
	public void resetState() {
		animMode = 0;
		animating = false;
	}

	/**
	 * Cancelling still triggers onAnimationEnd, so listeners run and that method's per-mode resets
	 * still happen.
	 */
	public void cancelAnimation() {
		if (animator != null) {
			animator.cancel();
		}
		animating = false;
		canceled = true;
	}

	public boolean isCanceled() {
		return canceled;
	}

	/**
	 * Builds the TransformState once. If no usable bitmap was set, it takes the drawable's bitmap,
	 * so the drawable must then be a BitmapDrawable. While the view has zero width or height it
	 * returns without a state.
	 */
	void prepareTransform() {
		if (imageView.getDrawable() == null) {
			return;
		}


		Drawable drawable = null;
		if (bitmap == null || bitmap.isRecycled()) {
			drawable = imageView.getDrawable();
			bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap == null)
				return;
		}


		if (transformState != null)
			return;

		if (imageView.getWidth() == 0 || imageView.getHeight() == 0)
			return;

		// With no rectangle given, the start rectangle is the fit rectangle truncated to whole
		// pixels, so zoom-in barely moves the image.
		if (viewHeight == -1) {
			computeFitBounds();
		}

		transformState = new TransformState();

		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		// minScale is the larger of the two ratios, so the bitmap covers the start rectangle and
		// the clip crops the overflow. Example: a 1000×500 bitmap in a 200×200 rectangle gives 0.2
		// and 0.4, so 0.4; it is drawn 400×200 and cropped to 200 wide.
		float minScale = (float) viewWidth / bitmapWidth;
		float minScale2 = (float) viewHeight / bitmapHeight;
		if (!(minScale > minScale2)) {
			minScale = minScale2;
		}
		transformState.minScale = minScale;

		// maxScale is the smaller ratio, so the whole bitmap fits in the view. Example: the same
		// bitmap in a 1080×1920 view gives 1.08 and 3.84, so 1.08, which makes fitBounds 1080×540
		// at left 0, top 690.
		float maxScale = (float) imageView.getWidth() / bitmapWidth;
		float maxScale2 = (float) imageView.getHeight() / bitmapHeight;
		if (!(maxScale < maxScale2)) {
			maxScale = maxScale2;
		}
		// the gesture view's own zoom limit caps the fit scale
		if (imageView instanceof GestureView) {
			float max = ((GestureView) imageView).getGestureController().getSettings().getMaxZoom();
			if(max<maxScale) {
				maxScale=max;
			}
		}
		transformState.maxScale = maxScale;

		transformState.startBounds = new Bounds();
		transformState.startBounds.left = viewLeft;
		transformState.startBounds.top = viewTop;
		transformState.startBounds.width = viewWidth;
		transformState.startBounds.height = viewHeight;

		transformState.originalBounds = new Bounds();
		// originalBounds is the start rectangle's size centered in the view. The halving is
		// integer division before the float assignment, so an odd difference rounds toward zero.
		transformState.originalBounds.left = (imageView.getWidth() - viewWidth) / 2;
		transformState.originalBounds.top = (imageView.getHeight() - viewHeight) / 2;
		transformState.originalBounds.width = viewWidth;
		transformState.originalBounds.height = viewHeight;

		transformState.fitBounds = new Bounds();

		float realFitWidth = bitmapWidth * transformState.maxScale;
		float realFitHeight = bitmapHeight * transformState.maxScale;

		transformState.fitBounds.left = (imageView.getWidth() - realFitWidth) / 2;
		transformState.fitBounds.top = (imageView.getHeight() - realFitHeight) / 2;
		transformState.fitBounds.width = realFitWidth;
		transformState.fitBounds.height = realFitHeight;


		// currentBounds starts empty; draw2 fills it through one of the apply methods before the
		// first frame.
		transformState.currentBounds = new Bounds();
	}

	/**
	 * Computes the same fit scale as prepareTransform, truncates the result to whole pixels and
	 * stores it through setImageRect, which also applies the status bar shift when fitStatusBar is
	 * set.
	 */
	void computeFitBounds() {
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		float fitMaxScale = (float) imageView.getWidth() / bitmapWidth;
		float fitMaxScale2 = (float) imageView.getHeight() / bitmapHeight;
		if (!(fitMaxScale < fitMaxScale2)) {
			fitMaxScale = fitMaxScale2;
		}
		// the gesture view's own zoom limit caps the fit scale
		if (imageView instanceof GestureView) {
			float max = ((GestureView) imageView).getGestureController().getSettings().getMaxZoom();
			if(max<fitMaxScale) {
				fitMaxScale=max;
			}
		}
		int realFitWidth = (int) (bitmapWidth * fitMaxScale);
		int realFitHeight = (int) (bitmapHeight * fitMaxScale);

		int fitLeft = (imageView.getWidth() - realFitWidth) / 2;
		int fitTop = (imageView.getHeight() - realFitHeight) / 2;

		setImageRect(realFitWidth, realFitHeight, fitLeft, fitTop);
	}

	/**
	 * Scales about the origin, then shifts so the scaled bitmap's center lands on the center of
	 * currentBounds. Example: a bitmap 1000 wide at scale 0.4 is 400 wide; with bounds 200 wide,
	 * dx is -(200 - 100) = -100, so 100 pixels are cut from each side.
	 */
	void updateMatrix() {
		if (imageView.getDrawable() == null)
			return;

		if (transformState == null)
			return;

		Drawable drawable = null;
		if (bitmap == null || bitmap.isRecycled()) {
			drawable = imageView.getDrawable();
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		}

		if (bitmap == null)
			return;

		matrix.setScale(transformState.scale, transformState.scale);

		float originalDx = -(bitmap.getWidth() * transformState.scale / 2 - transformState.currentBounds.width / 2);
		float originalDy = -(bitmap.getHeight() * transformState.scale / 2 - transformState.currentBounds.height / 2);
		matrix.postTranslate(originalDx, originalDy);
	}

	/**
	 * Discards the TransformState and rebuilds it, carrying only the reversed flag over. If the
	 * rebuild cannot run yet, the state stays null until prepareTransform next succeeds.
	 */
	public void refreshBitmap() {
		boolean reversed = false;
		if (transformState != null) {
			reversed = transformState.reversed;
			transformState = null;
		}
		prepareTransform();

		if (transformState != null) {
			transformState.reversed = reversed;
		}

	}

	public boolean isAnimating() {
		return animating;
	}

	/**
	 * Transition state
	 */
	class TransformState {
		/**
		 * The three fixed rectangles the animations run between: the source rectangle, that size
		 * centered in the view, and the fitted image.
		 */
		Bounds startBounds;
		Bounds originalBounds;
		Bounds fitBounds;

		/**
		 * The only bounds the animator changes. The apply methods replace it with a clone, so the
		 * fixed rectangles stay untouched.
		 */
		Bounds currentBounds;
		float scale;
		float minScale;
		float maxScale;

		boolean reversed;

		/**
		 * Sets scale and replaces currentBounds with a copy of one fixed rectangle; if cloning
		 * failed, currentBounds would keep its previous object.
		 */
		void applyStart() {
			scale = minScale;
			try {
				currentBounds = (Bounds) startBounds.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}

		void applyOriginal() {
			scale = minScale;
			try {
				currentBounds = (Bounds) originalBounds.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Used for restore: after a revert it starts from originalBounds at minScale, otherwise
		 * from fitBounds at maxScale, the same place animate starts that mode.
		 */
		void applyFitOrReverse() {
			if (reversed) {
				applyReverseOriginal();
			} else {
				scale = maxScale;
				try {
					currentBounds = (Bounds) fitBounds.clone();
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
			}
		}

		void applyReverseOriginal() {
			scale = minScale;
			try {
				currentBounds = (Bounds) originalBounds.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Record the ImageView's bounds.
	 */
	class Bounds implements Cloneable {
		float left;
		float top;
		float width;
		float height;

		/**
		 * A shallow copy is a full copy here, because all four fields are primitive floats.
		 */
		@Override
		public Object clone() throws CloneNotSupportedException {
			Bounds bounds = (Bounds) super.clone();
			return bounds;
		}

		/**
		 * Compares the four floats with ==; any argument that is not a Bounds falls back to
		 * identity comparison.
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj instanceof Bounds) {
				Bounds another = (Bounds) obj;
				return left == another.left && top == another.top
						&& height == another.height
						&& width == another.width;
			}
			return super.equals(obj);
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("[");
			sb.append("left:").append(left);
			sb.append(" ");
			sb.append("top:").append(top);
			sb.append(" ");
			sb.append("width:").append(width);
			sb.append(" ");
			sb.append("height:").append(height);
			sb.append("]");
			return sb.toString();
		}
	}

	public interface OnAnimationEndListener {

		/**
		 * Receives the mode animate was started with, including after a cancel.
		 */
		void onAnimationFinished(int mode);
	}

	/**
	 * Parcelable carrier for a thumbnail's position, size and image url, so it can travel in a
	 * Bundle or Intent.
	 */
	public static class ImageViewInfo implements Parcelable {
		public int left;
		public int top;
		public int width;
		public int height;
		public String url;

		public ImageViewInfo() {
		}

		/**
		 * Reads the fields in the same order writeToParcel writes them; changing one order without
		 * the other mixes up the values.
		 */
		protected ImageViewInfo(Parcel in) {
			left = in.readInt();
			top = in.readInt();
			width = in.readInt();
			height = in.readInt();
			url = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(left);
			dest.writeInt(top);
			dest.writeInt(width);
			dest.writeInt(height);
			dest.writeString(url);
		}

		/**
		 * Android uses this static CREATOR to rebuild instances and arrays from a Parcel.
		 */
		public static final Creator<ImageViewInfo> CREATOR = new Creator<ImageViewInfo>() {
			@Override
			public ImageViewInfo createFromParcel(Parcel in) {
				return new ImageViewInfo(in);
			}

			@Override
			public ImageViewInfo[] newArray(int size) {
				return new ImageViewInfo[size];
			}
		};
	}
}
