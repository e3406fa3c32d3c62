/*
 * Builds a placeholder page in code, not from XML: a Lottie image, a message and a hidden button,
 * all configurable through XML attributes. Every constructor calls applyAttributes, which adds the
 * tree from createLayout and caches the three children by id before it reads any attribute.
 * showError and setNetError switch the page into an error state: a styled retry button, a fixed
 * message with a clickable tip that calls the TipsClickListener, and the outer view made
 * non-clickable. A tap on the retry button passes through PingbackAspect around-advice and ends in
 * performClick on this view.
 */
package org.velreren.basecore.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.baselib.utils.ui.UIUtils;

import java.lang.ref.WeakReference;

import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.widget.R;
import com.iqiyi.qiyipingback.aspect.PingbackAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class EmptyView extends RelativeLayout {

	Button button;

	/**
	 * Read by the clickable span only when it is tapped, so a listener set after the span was
	 * built is still the one called; a null listener makes the tap do nothing.
	 */
	TipsClickListener tipsClickListener;
	LottieAnimationView lottieView;
	TextView textView;

	/**
	 * Applied only inside setTextClickableSpan, so setNetErrorTxtColor must be called before
	 * showError or setNetError(true) to change the visible colour.
	 */
	int netErrorColor = 0xff666666;

	public EmptyView(Context context) {
		super(context);
		applyAttributes(context, null);
	}

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
	}

	public EmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(context, attrs);
	}
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public EmptyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		applyAttributes(context, attrs);
	}

	/**
	 * The ids set here are what applyAttributes looks up with findViewById, so renaming or
	 * dropping one breaks the cast fields. Layout: a 180dp square image centred horizontally, the
	 * text below it, and the button 24dp below the text.
	 */
	View createLayout(Context context) {
		if (CoreLog.isDebug()) {
			CoreLog.log("X2C", String.format("===> use X2C inflate layout : R.layout.empty_view_page"));
		}

        Resources resources = context.getResources();
		RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayout.setId(R.id.empty_page_container);

		// SafeLottieView is used so that a failure while drawing the animation does not crash
		// release builds.
		SafeLottieView image = new SafeLottieView(context);
		RelativeLayout.LayoutParams vLp2 = new RelativeLayout.LayoutParams(
		(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, resources.getDisplayMetrics())
		, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, resources.getDisplayMetrics()));
		image.setId(R.id.empty_image);
		vLp2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		vLp2.bottomMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, resources.getDisplayMetrics());
		image.setLayoutParams(vLp2);
		relativeLayout.addView(image);

		TextView textView = new TextView(context);
		RelativeLayout.LayoutParams vLp3 = new RelativeLayout.LayoutParams(
		RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		textView.setId(R.id.empty_text);
		vLp3.addRule(RelativeLayout.BELOW, R.id.empty_image);
		vLp3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		// 17 is Gravity.CENTER (CENTER_HORIZONTAL 1 plus CENTER_VERTICAL 16).
		textView.setGravity(17);
		textView.setText(R.string.empty_nothing);
		textView.setTextColor(Color.parseColor("#666666"));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
		textView.setLayoutParams(vLp3);
		relativeLayout.addView(textView);

		Button button = new Button(context);
		RelativeLayout.LayoutParams vLp4 = new RelativeLayout.LayoutParams(
		RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		button.setId(R.id.empty_btn);
		vLp4.addRule(RelativeLayout.BELOW, R.id.empty_text);
		vLp4.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		vLp4.topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, resources.getDisplayMetrics());
		button.setText(R.string.empty_login);
		button.setTextColor(Color.parseColor("#0FD651"));
		// Stays hidden until the showBtn attribute or showRetryButton makes it visible.
		button.setVisibility(View.GONE);
		button.setLayoutParams(vLp4);
		relativeLayout.addView(button);
	return relativeLayout;
	}

	/**
	 * Uses the same asset folder and file as showError, and loops until it is paused or cancelled.
	 */
	public void playDefaultAnimation() {
		LottieAnimationView lottieView = getLottieView();
		if (lottieView != null) {
			lottieView.setImageAssetsFolder("images/");
			lottieView.setAnimation("empty_animation.json");
			lottieView.loop(true);
			lottieView.playAnimation();
		}
	}

	/**
	 * Order matters: the layout must be added and the fields resolved before any attribute is
	 * applied to them.
	 */
	void applyAttributes(Context context, AttributeSet attrs) {
		LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		View layout = createLayout(context);
		addView(layout, lp);

		lottieView = (LottieAnimationView) findViewById(R.id.empty_image);
		// The listener runs on every animation frame and stops playback once the image is hidden.
		lottieView.addAnimatorUpdateListener(new LottieCancelListener(lottieView));

		textView = (TextView) findViewById(R.id.empty_text);
		button = (Button) findViewById(R.id.empty_btn);

		// attrs is null from the one-argument constructor, so the defaults set in createLayout
		// stay in place.
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EmptyView);

			if (typedArray.hasValue(R.styleable.EmptyView_imgSrc)) {
				Drawable drawable = typedArray.getDrawable(R.styleable.EmptyView_imgSrc);
				lottieView.setImageDrawable(drawable);
			}

			RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) lottieView.getLayoutParams();

			if (typedArray.hasValue(R.styleable.EmptyView_imgMarginTop)) {
				// The defaults 280 and 14 are pixel values, and they are reached only if the
				// attribute is present but cannot be resolved.
				int imgMarginTop = typedArray.getDimensionPixelSize(R.styleable.EmptyView_imgMarginTop, 280);
				if (imgLayoutParams != null) {
					imgLayoutParams.topMargin = imgMarginTop;
				}
			}

			if (typedArray.hasValue(R.styleable.EmptyView_imgMarginBottom)) {
				int imgMarginBottom = typedArray.getDimensionPixelSize(R.styleable.EmptyView_imgMarginBottom, 14);
				if (imgLayoutParams != null) {
					imgLayoutParams.bottomMargin = imgMarginBottom;
				}
			}

			// Setting the params again makes the margin changes take effect through a new layout
			// pass.
			lottieView.setLayoutParams(imgLayoutParams);

			// The asset folder, loop and autoplay attributes are read only when a file name is
			// given; without one they are ignored.
			boolean hasLottieFileName = typedArray.hasValue(R.styleable.EmptyView_lottieFileName);

			if (hasLottieFileName) {
				if (typedArray.hasValue(R.styleable.EmptyView_lottieImageAssetsFolder)) {
					String lottieImageAssetsFolder = typedArray.getString(R.styleable.EmptyView_lottieImageAssetsFolder);
					lottieView.setImageAssetsFolder(lottieImageAssetsFolder);
				}
				String lottieFileName = typedArray.getString(R.styleable.EmptyView_lottieFileName);
				lottieView.setAnimation(lottieFileName);

				if (typedArray.hasValue(R.styleable.EmptyView_lottieLoop)) {
					Boolean lottieLoop = typedArray.getBoolean(R.styleable.EmptyView_lottieLoop, true);
					lottieView.loop(lottieLoop);
				}

				if (typedArray.hasValue(R.styleable.EmptyView_lottieAutoPlay)) {
					// If autoPlay is missing or false, the animation is loaded but not started.
					Boolean value = typedArray.getBoolean(R.styleable.EmptyView_lottieAutoPlay, false);
					if (value) {
						lottieView.playAnimation();
					}
				}
			}

			if (typedArray.hasValue(R.styleable.EmptyView_text)) {
				CharSequence text = typedArray.getText(R.styleable.EmptyView_text);
				textView.setText(text);
			}

			if (typedArray.hasValue(R.styleable.EmptyView_textColor)) {
				int textColor = typedArray.getColor(R.styleable.EmptyView_textColor, Color.parseColor("#8b8b8b"));
				textView.setTextColor(textColor);
			}

			// When showBtn is absent the button is set to GONE here, whatever it was before.
			boolean showBtn = false;

			if (typedArray.hasValue(R.styleable.EmptyView_showBtn)) {
				showBtn = typedArray.getBoolean(R.styleable.EmptyView_showBtn, false);
			}

			button.setVisibility(showBtn ? View.VISIBLE : View.GONE);

			if (typedArray.hasValue(R.styleable.EmptyView_btnBackground)) {
				Drawable drawable = typedArray.getDrawable(R.styleable.EmptyView_btnBackground);
				// setBackground exists from API 16; older devices fall back to the deprecated
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					button.setBackground(drawable);
				} else {
					button.setBackgroundDrawable(drawable);
				}
			}

			if (typedArray.hasValue(R.styleable.EmptyView_btnText)) {
				CharSequence text = typedArray.getText(R.styleable.EmptyView_btnText);
				button.setText(text);
			}

			if (typedArray.hasValue(R.styleable.EmptyView_btnTextColor)) {
				int btnTextColor = typedArray.getColor(R.styleable.EmptyView_btnTextColor, Color.parseColor("#0FD651"));
				button.setTextColor(btnTextColor);
			}
			// The attribute array is recycled only after every read above it.
			typedArray.recycle();
		}
	}

	/**
	 * The description is set first, then setNetError(true) replaces the text with the fixed
	 * clickable tip. Any exception is caught and logged, so a caller never sees a failure.
	 */
	public void showError(String errorDescription, TipsClickListener tipsClickListener) {
		try {
			TextView textView = getTextView();
			textView.setText(errorDescription);

			setTipsClickListener(tipsClickListener);

			setNetError(true);

			LottieAnimationView lottieView = getLottieView();
			if (lottieView == null) return;

			// A running animation is cancelled so the reloaded animation starts from its first
			// frame.
			if (lottieView.isAnimating()) {
				lottieView.cancelAnimation();
			}
			lottieView.setImageAssetsFolder("images/");
			lottieView.setAnimation("empty_animation.json");
			lottieView.loop(true);
			lottieView.playAnimation();
		} catch (Exception e) {
			ExceptionUtils.printStackTrace(e);
		}
	}
	/**
	 * State changes only when it differs from the current one; resume continues from the paused
	 * frame rather than restarting.
	 */
	public void setAnimationPlaying(boolean isPlaying) {
		try {
			if (lottieView == null) return;

			if (isPlaying && !lottieView.isAnimating()) {
				lottieView.resumeAnimation();
			} else if (!isPlaying && lottieView.isAnimating()) {
				lottieView.pauseAnimation();
			}
		} catch (Exception e) {
			ExceptionUtils.printStackTrace(e);
		}
	}

	/**
	 * Returns early when the button is already visible, so repeated error calls neither restyle it
	 * nor bind it again. The label is the fixed retry text, 30dp high.
	 */
	void showRetryButton() {
		if (button != null && button.getVisibility() == View.VISIBLE) return;
		button.setTextColor(Color.parseColor("#666666"));
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		button.setText("点击重试");
		button.setHeight(UIUtils.dip2px(30.0F));
		button.setBackgroundResource(R.drawable.empty_btn_bg);
		button.setVisibility(View.VISIBLE);

		bindButtonClick();
	}

	/**
	 * Binds only a visible button; the listener keeps this EmptyView so that a tap can trigger its
	 * performClick.
	 */
	void bindButtonClick() {
		if (button != null && button.getVisibility() == View.VISIBLE) {
			button.setOnClickListener(new RetryClickListener(this));
			button.setClickable(true);
		}
	}

	public Button getButton() {
		return button;
	}

	/**
	 * Returns the same object as getLottieView; the Lottie view is an ImageView.
	 */
	public ImageView getImageView() {
		return lottieView;
	}

	public LottieAnimationView getLottieView() {
		return lottieView;
	}

	public TextView getTextView() {
		return textView;
	}

	/**
	 * topMargin is in pixels, and the call does nothing when the image has no layout params yet.
	 */
	public void setImageMarginTop(int topMargin) {
		if (lottieView == null) return;
		RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) lottieView.getLayoutParams();
		if (imgLayoutParams != null) {
			imgLayoutParams.topMargin = topMargin;
			lottieView.setLayoutParams(imgLayoutParams);
		}
	}

	/**
	 * The view itself is non-clickable while the error is shown and clickable again once it is
	 * cleared.
	 */
	public void setNetError(boolean isNetError) {
		if (isNetError) {
			showRetryButton();
			setTextClickableSpan(textView);
		} else {
			// Clearing the error only hides the button; the error text and its movement method
			// stay until the caller sets new text.
			button.setVisibility(View.GONE);
		}

		this.setClickable(!isNetError);
	}

	public void setNetErrorTxtColor(int color) {
		netErrorColor = color;
	}

	/**
	 * Replaces any RetryClickListener that bindButtonClick set; throws if the button was never
	 * created.
	 */
	void setOnButtonClickListener(OnClickListener listener) {
		if (button == null) {
			throw new IllegalStateException("empty button is not initial");
		}
		button.setOnClickListener(listener);
	}

	/**
	 * The span covers characters 5 to 11, the six characters after the comma, so only that part
	 * reacts to taps.
	 */
	void setTextClickableSpan(TextView tv) {
		String errorText = "网络异常，查看解决方案";
		SpannableString errorSpan = new SpannableString(errorText);
		errorSpan.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				if (tipsClickListener == null) return;
				tipsClickListener.onTipsClick();
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(Color.parseColor("#00cc36"));
				ds.setUnderlineText(false); //去掉下划线
				ds.clearShadowLayer();
			}
		}, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Without LinkMovementMethod the ClickableSpan receives no touch events.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		// This colour applies to the characters outside the span; the span draws its own green in
		// updateDrawState.
		tv.setTextColor(netErrorColor);
		tv.setText(errorSpan);
	}

	public void setTipsClickListener(TipsClickListener tipsClickListener) {
		this.tipsClickListener = tipsClickListener;
	}

	public interface TipsClickListener {
		void onTipsClick();
	}

	// Cancels the animation once the view is no longer visible
	private static class LottieCancelListener implements ValueAnimator.AnimatorUpdateListener {

		/**
		 * Held weakly so that the listener on the view's own animator does not keep a discarded
		 * view reachable.
		 */
		WeakReference<LottieAnimationView> viewRef;

		public LottieCancelListener(LottieAnimationView view) {
			viewRef = new WeakReference<>(view);
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			LottieAnimationView view = viewRef.get();
			// Only this view's own visibility is checked, not its parents'; a hidden ancestor does
			// not stop playback.
			if (view != null && view.getVisibility() != VISIBLE && view.isAnimating()) {
				view.cancelAnimation();
			}
		}
	}

	/**
	 * Catches exceptions thrown while drawing in release builds and rethrows them in debug builds,
	 * so faults stay visible during development.
	 */
	public static class SafeLottieView extends LottieAnimationView {
		public SafeLottieView(Context context) {
			super(context);
		}

		public SafeLottieView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public SafeLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
			super(context, attrs, defStyleAttr);
		}

		@Override
		public void onDraw(Canvas canvas) {
			try {
				super.onDraw(canvas);
			} catch (Exception e) {
				if (CoreLog.isDebug()) throw e;
			}
		}
	}

    /**
     * onClick builds a join point and wraps this listener, the view and the join point in a
     * closure that it passes to PingbackAspect.aroundOnClick; onClickAdvice holds the click body.
     */
    static class RetryClickListener implements View.OnClickListener {

        EmptyView emptyView;

        RetryClickListener(EmptyView view) {
            emptyView = view;
        }

        static {
            // joinPoint must be ready before the first onClick, which the static initializer
            // guarantees.
            initJoinPoints();
        }


        // Prepares the static part of the onClick execution join point
        private static void initJoinPoints() {
            Factory factory = new Factory("EmptyView.java", RetryClickListener.class);
            joinPoint
                    = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                            "org.velreren.basecore.widget.EmptyView$2", "android.view.View", "v", "",
                            "void"),
                    426);
        }

        /**
         * afterAdvice sits in finally, so it runs even if performClick throws.
         */
        static void onClickAdvice(
                org.velreren.basecore.widget.EmptyView.RetryClickListener emptyView,
                View view,
                JoinPoint call) {
            try {
                // Retry handling therefore lives in whatever OnClickListener the host set on the
                // EmptyView itself.
                emptyView.emptyView.performClick();
            } finally {
                PingbackAspect.aspectOf().afterAdvice(call);
            }
        }

        static JoinPoint.StaticPart joinPoint;

        @Override
        public void onClick(View view) {
            JoinPoint call = Factory.makeJP(
                    joinPoint,
                    this,
                    this,
                    view);
            PingbackAspect pingbackAspect = PingbackAspect.aspectOf();

            // Elements are in the same order as onClickAdvice's parameters: listener, clicked
            // view, join point.
            Object[] os = new Object[]{this, view, call};
            EmptyViewClickClosure closure = new EmptyViewClickClosure(os);

            pingbackAspect.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        }
    }
}
