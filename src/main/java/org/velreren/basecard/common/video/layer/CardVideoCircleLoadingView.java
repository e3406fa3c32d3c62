/*
 * Builds a horizontal loading pill with a rounded background: a circle spinner on the left and a
 * white 14dp label on the right. The label text comes from the load_text XML attribute, or from a
 * default string resource when that attribute is absent. The spinner animation follows visibility:
 * it runs while the view is visible and stops otherwise, checked both when the view is attached
 * and on each setVisibility call.
 */
package org.velreren.basecard.common.video.layer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.baselib.utils.ui.UIUtils;

import org.velreren.basecore.widget.CircleLoadingView;
import org.velreren.card.base.video.R;

/**
 * 统一Loading Circle
 */
public class CardVideoCircleLoadingView extends LinearLayout {

    CircleLoadingView loadingView;
    String loadText = null;
    /**
     * 5dp converted to pixels once, when the class loads, and shared by all instances; it sets
     * padding, margins and the spinner size.
     */
    static int spacing = UIUtils.dip2px(5f);

    public CardVideoCircleLoadingView(Context context) {
        this(context, null);
    }

    public CardVideoCircleLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardVideoCircleLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the custom attributes; the array is recycled after use, so loadText must be read
        // before recycle.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CardVideoCircleLoadingView);

        // Null when the XML does not set load_text, or when the view is created from code.
        loadText = typedArray.getString(R.styleable.CardVideoCircleLoadingView_load_text);

        typedArray.recycle();
        initView();
    }

    void initView() {
        setBackgroundResource(R.drawable.shape_video_buffering_bg);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        setPadding(spacing, spacing, spacing, spacing);
        loadingView = new CircleLoadingView(getContext());
        loadingView.setStaticPlay(true);
        // The spinner is a square four spacings wide, so 20dp at 5dp spacing.
        LayoutParams loadParams = new LayoutParams(spacing * 4, spacing * 4);
        loadParams.leftMargin = spacing;
        addView(loadingView, loadParams);

        TextView loadingTv = new TextView(getContext());

        LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvParams.leftMargin = 2 * spacing;
        tvParams.rightMargin = spacing;
        loadingTv.setTextColor(Color.WHITE);
        loadingTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // A null loadText falls back to the default loading string, so the label is never left
        // empty.
        if (loadText != null) {
            loadingTv.setText(loadText);
        } else {
            loadingTv.setText(R.string.card_video_loading_tip);
        }

        addView(loadingTv, tvParams);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-syncs the animation with the current visibility each time the view is attached to a
        // window.
        if (this.getVisibility() == VISIBLE) {
            loadingView.startAnimation();
        } else {
            loadingView.stopAnimation();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // The superclass call runs first, so the visibility is stored before the spinner starts or
        // stops.
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            loadingView.startAnimation();
        } else {
            loadingView.stopAnimation();
        }
    }
}
