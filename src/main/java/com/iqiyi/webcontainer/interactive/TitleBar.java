/*
 * Builds the bar in code: a 48dp-tall frame with a row of back and close text buttons pinned to
 * the start, and a single-line title in the centre. The title is capped at 200dp wide and cut with
 * an ellipsis at the end. applyConf takes only the navigation bar colour from the configuration.
 * The close button starts hidden until setCloseButtonVisible shows it.
 */
package com.iqiyi.webcontainer.interactive;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.webcontainer.utils.DimensionUtils;

/** The web container's title bar: back and close buttons at the start, the page title in the middle. */
public class TitleBar extends FrameLayout {

    /** The back button; iconStyle 1 draws it dark, for a light bar. */
    public static class BackButton extends TextView {
        public int iconStyle;

        public BackButton(Context context) {
            super(context);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // The colour is chosen at attach time, so iconStyle must be set before the button
            // reaches a window; a later change shows only after the next attach.
            setTextColor(iconStyle == 1 ? Color.DKGRAY : Color.WHITE);
        }
    }

    public BackButton backButton;
    public TextView closeButton;
    public TextView titleText;

    public TitleBar(Context context) {
        super(context);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimensionUtils.dip2px(context, 48)));
        // 10dp of horizontal padding on each button widens its tap area without changing the bar's
        // height.
        int padding = DimensionUtils.dip2px(context, 10);
        LinearLayout buttons = new LinearLayout(context);
        backButton = new BackButton(context);
        backButton.setText("返回");
        backButton.setGravity(Gravity.CENTER_VERTICAL);
        backButton.setPadding(padding, 0, padding, 0);
        buttons.addView(backButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        closeButton = new TextView(context);
        closeButton.setText("关闭");
        closeButton.setTextColor(Color.WHITE);
        closeButton.setGravity(Gravity.CENTER_VERTICAL);
        closeButton.setPadding(padding, 0, padding, 0);
        closeButton.setVisibility(View.GONE);
        buttons.addView(closeButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(buttons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
        titleText = new TextView(context);
        titleText.setTextSize(17);
        titleText.setTextColor(Color.WHITE);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        // Caps the title at 200dp so a long title ends in an ellipsis instead of running under the
        // buttons.
        titleText.setMaxWidth(DimensionUtils.dip2px(context, 200));
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void applyConf(QYWebContainerConf conf) {
        setBackgroundColor(conf.mNavigationBarBackgroundColor);
    }

    public void setCloseButtonVisible(boolean visible) {
        closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
