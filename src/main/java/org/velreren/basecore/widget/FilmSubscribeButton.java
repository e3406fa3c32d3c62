/*
 * A subscribe button that inflates its layout, shows a normal or a subscribed look, and plays a
 * timed animation when a subscription follows a user tap. Taps on the inner button pass through
 * PingbackAspect around-advice into onClickAdvice. That marks subscribePending if the button is
 * not yet selected and forwards to the listener saved by the overridden setOnClickListener. The
 * caller then reports the outcome with setSubscribeState, which enables the button; until that
 * call it stays disabled. A selected state with a pending tap runs onSubscribed: a toast and a
 * text fade-out, then after 300 ms the icon animation, the text back at 1230 ms and the final
 * green state at 2300 ms.
 */
package org.velreren.basecore.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.qiyipingback.aspect.PingbackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.velreren.widget.R;

public class FilmSubscribeButton extends RelativeLayout implements View.OnClickListener {

    /**
     * Called with this FilmSubscribeButton as the view, not with the inner buttonView that was
     * actually tapped.
     */
    View.OnClickListener clickListener;
    View buttonView;
    ImageView iconView;
    TextView textView;

    /**
     * Used only to check that the button has been laid out before the animation runs.
     */
    int buttonWidth;
    String normalText;
    String selectedText;
    String toastText;
    /**
     * Set by a tap on an unselected button and cleared when the animation starts, so a state
     * change the user did not trigger is applied without animation.
     */
    boolean subscribePending;

    static String subAnimationFile = "sub.json";

    static {
        initJoinPoints();
    }

    public FilmSubscribeButton(Context context) {
        super(context);
        initViews();
    }

    public FilmSubscribeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FilmSubscribeButton(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    static void onClickAdvice(
            FilmSubscribeButton subscribeButton,
            View view,
            JoinPoint call) {
        try {
            if (!subscribeButton.buttonView.isSelected()) {
                subscribeButton.subscribePending = true;
            }

            if (subscribeButton.clickListener != null) {
                subscribeButton.clickListener.onClick(subscribeButton);
            }
        } finally {
            PingbackAspect.aspectOf().afterAdvice(call);
        }
    }

    static JoinPoint.StaticPart joinPoint;

    // Prepares the static part of the onClick execution join point
    private static void initJoinPoints() {
        Factory factory = new Factory("FilmSubscribeButton.java", FilmSubscribeButton.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "org.velreren.basecore.widget.FilmSubscribeButton", "android.view.View", "v", "", "void"), 126);
    }

    /**
     * The text fields are still null when the constructors call this, so resource strings are
     * always loaded here; the setters override them afterwards.
     */
    void initViews() {
        if (normalText == null) {
            normalText = getContext().getString(R.string.subscribe_txt_normal);
        }
        if (selectedText == null) {
            selectedText = getContext().getString(R.string.subscribe_txt_done);
        }
        if (toastText == null) {
            toastText = getContext().getString(R.string.subscirbe_txt_toast);
        }

        View view = null;

        try {
            view = inflate(getContext(), R.layout.layout_button_film_subscribe, null);

            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            addView(view, layoutParams);

            iconView = (ImageView) view.findViewById(R.id.img_c);

            if (iconView instanceof LottieAnimationView) {
                LottieAnimationView animationView = (LottieAnimationView) iconView;
                // The file is not cached, so each button loads it on its own.
                animationView.setAnimation("sub.json", LottieAnimationView.CacheStrategy.None);
            }

            iconView.setVisibility(GONE);

            textView = (TextView) view.findViewById(R.id.txt);

            buttonView = view.findViewById(R.id.btn_click);
            buttonView.setOnClickListener(this);
            // The button stays disabled until the first setSubscribeState call.
            buttonView.setEnabled(false);
        } catch (Exception e) {
            // If inflation or setup fails, a second layout is used with no Lottie setup, so
            // finishSubscribeAnimation takes its non-animated branch when img_c is not a
            // LottieAnimationView.
            e.printStackTrace();
            View view1 = inflate(getContext(), R.layout.layout_button_subscribe_1, null);

            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            addView(view1, layoutParams);

            iconView = (ImageView) view1.findViewById(R.id.img_c);

            iconView.setVisibility(GONE);

            textView = (TextView) view1.findViewById(R.id.txt);

            buttonView = view1.findViewById(R.id.btn_click);
            buttonView.setOnClickListener(this);
            buttonView.setEnabled(false);
        }


    }

    /**
     * Only stores the texts; they are shown on the next setSubscribeState or animation step.
     */
    public void setButtonTexts(String normalText, String selectedText) {
        this.normalText = normalText;
        this.selectedText = selectedText;
    }

    /**
     * Its 300 ms matches the delay in onSubscribed, so the button is hidden just as the text has
     * faded out.
     */
    void fadeOutText() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.textView, "alpha", 1f, 0f);
        animator.setDuration(300);
        animator.start();
    }

    void fadeInText() {
        final ObjectAnimator animator = ObjectAnimator.ofFloat(this.textView, "alpha", 0f, 1f);
        animator.setDuration(300);
        animator.start();
    }

    /**
     * The toast is skipped when toastText is null or empty.
     */
    void onSubscribed() {
        if (!TextUtils.isEmpty(toastText)) {
            ToastUtils.defaultToast(getContext(), toastText);
        }

        fadeOutText();
        // Disabled so that taps during the animation are ignored; the final step enables it again.
        this.buttonView.setEnabled(false);

        this.iconView.postDelayed(new Runnable() {
            @Override
            public void run() {
                buttonView.setVisibility(GONE);
                finishSubscribeAnimation();
            }
        }, 300);
    }

    /**
     * With a Lottie icon, it plays at once, the selected text fades in at 1230 ms, and at 2300 ms
     * the icon hides and the button becomes enabled, selected and green. Without one, the final
     * state is applied at once.
     */
    void finishSubscribeAnimation() {
        if (iconView instanceof LottieAnimationView) {
            iconView.setVisibility(VISIBLE);

            try {
                ((LottieAnimationView) iconView).playAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.iconView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setTextColor(0xff23d41e);
                    textView.setText(selectedText);
                    // Transparent until the 2300 ms step sets the green background, so the
                    // animated icon shows behind the text.
                    buttonView.setBackgroundColor(0);
                    buttonView.setVisibility(VISIBLE);
                    fadeInText();
                }
            }, 1230);

            this.iconView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    iconView.setVisibility(GONE);
                    setBackgroud(R.drawable.bg_film_btn_green);
                    buttonView.setEnabled(true);
                    buttonView.setSelected(true);
                }
            }, 2300);

        } else {
            this.buttonView.setEnabled(true);
            this.buttonView.setSelected(true);
            textView.setText(selectedText);
            setTextColor(0xff23d41e);
            setBackgroud(R.drawable.bg_film_btn_green);
            this.buttonView.setVisibility(VISIBLE);
            fadeInText();
        }
    }

    public TextView getTxt() {
        return textView;
    }

    @Override
    public void onClick(View v) {
        JoinPoint call = Factory.makeJP(
                joinPoint,
                this,
                this,
                v);
        PingbackAspect pingbackAspect = PingbackAspect.aspectOf();

        Object[] os = new Object[]{this, v, call};
        FilmSubscribeClickClosure closure = new FilmSubscribeClickClosure(os);

        pingbackAspect.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
    }

    /**
     * Does nothing until initViews has set buttonView.
     */
    public void setBackgroud(int resId) {
        if (buttonView != null) {
            buttonView.setBackgroundDrawable(getContext().getResources().getDrawable(resId));
        }
    }

    public void setNormalText(String normalText) {
        this.normalText = normalText;
    }

    /**
     * Stores the listener instead of registering it on this layout; taps arrive from buttonView
     * through onClick.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

    /**
     * Example: the user taps an unselected button, subscribePending becomes true, the caller then
     * passes true, the measured width is above 0, and the animation runs. Before layout (width 0)
     * or without a tap, the selected look is applied directly.
     */
    public void setSubscribeState(boolean isSelected) {
        this.buttonView.setEnabled(true);
        if (isSelected) {
            buttonWidth = this.buttonView.getWidth();

            if (subscribePending && buttonWidth > 0) {
                subscribePending = false;
                onSubscribed();
            } else {
                this.buttonView.setSelected(true);
                this.textView.setText(selectedText);
                this.textView.setAlpha(1f);
                setTextColor(0xff23d41e);
                setBackgroud(R.drawable.bg_film_btn_green);
            }
        } else {
            // The unselected look is white text on round_rect_green, with full alpha restored
            // after any fade.
            this.buttonView.setSelected(false);
            setBackgroud(R.drawable.round_rect_green);
            setTextColor(0xffffffff);
            this.textView.setText(normalText);
            this.textView.setAlpha(1f);
        }
    }

    /**
     * Skipped if textView was never assigned.
     */
    public void setTextColor(int color) {
        if (this.textView != null) {
            this.textView.setTextColor(color);
        }
    }

    public void setToastText(String text) {
        this.toastText = text;
    }
}
