/*
 * Reusable title bar that inflates a fixed layout into itself and hands out its child views
 * through getters, so callers can style them or attach listeners. Every constructor stores the
 * context and then inflates, so the child fields are looked up before any setter can run. Each
 * setter null-checks its target view, so a layout without that id turns the call into a no-op.
 */
package com.iqiyi.creation.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.mp.R;

public class CommonTitleBar extends FrameLayout {
    View root;
    ImageView backButton;
    TextView leftText;
    TextView centerView;
    ImageView rightIv;
    /**
     * Two separate right-side text views exist, this one and rightTextView, bound to different
     * ids.
     */
    TextView rightView;
    View divider;
    /**
     * Used by initView. Each constructor assigns it before calling initView, and inflation needs
     * it.
     */
    Context context;
    static String TAG = "CommonTitleBar";
    View titleBarBackground;
    TextView rightTextView;

    public CommonTitleBar(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CommonTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CommonTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Inflates with this FrameLayout as parent, so the layout's views become its children and the
     * findViewById calls below can reach them; a missing id leaves its field null.
     */
    public void initView() {
        LayoutInflater.from(context).inflate(R.layout.mp_common_title_bar_layout, this);
        root = findViewById(R.id.title_bar_container);
        backButton = findViewById(R.id.title_bar_back);
        leftText = findViewById(R.id.title_bar_left);
        centerView = findViewById(R.id.title_bar_title);
        rightIv = findViewById(R.id.title_bar_right_view);
        divider = findViewById(R.id.title_bar_divider_bottom);
        titleBarBackground = findViewById(R.id.title_bar_bg);
        rightView = findViewById(R.id.title_bar_right);
        rightTextView = findViewById(R.id.title_bar_right_text);
    }

    public void setDividerVisible(boolean visible) {
        if (divider != null) {
            // GONE also removes the divider from layout, so the bar's measured height can shrink.
            divider.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public TextView getCenterView() {
        return centerView;
    }

    public View getDivider() {
        return divider;
    }

    public ImageView getLeftImage() {
        return backButton;
    }

    public TextView getLeftView() {
        return leftText;
    }

    public ImageView getRightIv() {
        return rightIv;
    }

    public TextView getRightTextView() { return rightTextView; }

    public TextView getRightView() {
        return rightView;
    }

    public View getRoot() {
        return root;
    }

    public View getTitleBarBackground() {
        return titleBarBackground;
    }

    public void setTitleBackgroundResource(int drawableId) {
        if (titleBarBackground != null) {
            titleBarBackground.setBackgroundResource(drawableId);
        }
    }

    /**
     * Takes a packed color value, unlike setTitleTextColor, which takes a color resource id.
     */
    public void setTitleBarBackgroundColor(@ColorInt int color) {
        if (titleBarBackground != null) {
            titleBarBackground.setBackgroundColor(color);
        }
    }

    public void setTitleText(String title) {
        if (centerView != null) {
            centerView.setText(title);
        }
    }

    public void setTitleTextColor(int colorId) {
        if (centerView != null) {
            // colorId must be a color resource id; it is resolved through getResources before it
            // is applied.
            centerView.setTextColor(getResources().getColor(colorId));
        }
    }

    public void setTitleTextStyle(Typeface style) {
        if (centerView != null) {
            centerView.setTypeface(style);
        }
    }
}
