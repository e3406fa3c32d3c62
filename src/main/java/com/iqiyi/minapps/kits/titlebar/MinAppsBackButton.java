/*
 * A title bar control that holds a back icon and a home icon side by side. init builds both icons
 * with equal padding and routes their clicks to this view. setStyle picks the black or white icon
 * set, and setBackStyle picks which icons are visible. Clicks reach a registered listener as title
 * bar items of type 2 for back and 1 for home.
 */
package com.iqiyi.minapps.kits.titlebar;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.DimenRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iqiyi.minapps.kits.R;
import com.iqiyi.minapps.kits.titlebar.model.TitlebarItem;

/**
 * A view having an arrow, used for user click to back to previous page.
 */
public class MinAppsBackButton extends LinearLayout implements View.OnClickListener {
    ImageView backIcon;
    ImageView homeIcon;
    /**
     * Starting at -1 makes the setStyle(0) call in init differ from the current value, so the
     * icons get loaded.
     */
    int style = -1;
    /**
     * This holds the last value passed to setBackStyle. Until that is called, both icons keep
     * their default visibility.
     */
    int backStyle = 0;
    TitlebarItem.OnTitlebarItemClickListener clickListener;

    public MinAppsBackButton(Context context) {
        super(context);
        init(context, null);
    }

    public MinAppsBackButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MinAppsBackButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MinAppsBackButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    void updateIcons() {
        // style 0 is the black icon theme
        if (style == 0) {
            backIcon.setImageResource(R.drawable.minapps_action_bar_back_black_selector);
            homeIcon.setImageResource(R.drawable.minapps_action_bar_home_black_selector);
        } else {
            backIcon.setImageResource(R.drawable.minapps_action_bar_back_white_selector);
            homeIcon.setImageResource(R.drawable.minapps_action_bar_home_white_selector);
        }
    }

    public void setStyle(int style) {
        // Repeating the current style skips reloading the images.
        if (this.style == style) {
            return;
        }

        this.style = style;
        updateIcons();
    }

    public void init(Context context, AttributeSet attributeSet) {
        setGravity(Gravity.CENTER_VERTICAL);

        backIcon = new ImageView(context);
        // The same pixel size pads all four sides of both icons, which enlarges their touch area
        // beyond the image.
        final int padding = getDimenPixelSize(R.dimen.minapps_action_bar_back_margin_left);
        backIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        backIcon.setPadding(padding, padding, padding, padding);
        addView(backIcon, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        homeIcon = new ImageView(context);
        homeIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        homeIcon.setPadding(padding, padding, padding, padding);
        // The home icon is added after backIcon, so it sits to the back icon's right.
        addView(homeIcon, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // default is black style
        setStyle(0);
        backIcon.setOnClickListener(this);
        homeIcon.setOnClickListener(this);
    }

    int getDimenPixelSize(@DimenRes int id) {
        return getResources().getDimensionPixelSize(id);
    }

    @Override
    public void onClick(View view) {
        // Without a listener, clicks do nothing. The listener's return value is ignored here.
        if (clickListener != null) {
            TitlebarItem item1;

            if (view == backIcon) {
                // Each click builds a new TitlebarItem carrying the tapped view.
                item1 = new TitlebarItem(2, view);
                clickListener.onTitlebarItemClick(view, item1);
            } else if (view == homeIcon) {
                item1 = new TitlebarItem(1, view);
                clickListener.onTitlebarItemClick(view, item1);
            }
        }
    }
    /**
     * 0 hides both icons, 1 shows only back, 2 only home and 3 both. Other values are still stored
     * but leave visibility as it was.
     */
    public void setBackStyle(int style) {
        this.backStyle = style;
        if (style == 0) {
            backIcon.setVisibility(View.GONE);
            homeIcon.setVisibility(View.GONE);
        }

        if (style == 1) {
            backIcon.setVisibility(View.VISIBLE);
            homeIcon.setVisibility(View.GONE);
        }
        if (style == 2) {
            backIcon.setVisibility(View.GONE);
            homeIcon.setVisibility(View.VISIBLE);
        }
        if (style == 3) {
            backIcon.setVisibility(View.VISIBLE);
            homeIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setOnTitlebarItemClickListener(TitlebarItem.OnTitlebarItemClickListener listener) {
        clickListener = listener;
    }
}
