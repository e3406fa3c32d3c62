/*
 * View that colors the status bar strip by skin type and, on Android M and later, switches the
 * status bar icon style through ImmersionBar. The theme type reads the top bar color and a
 * blackStatusBar flag. The default type picks a background from the two new-UI flags and turns
 * light mode off. The operation type leaves the view unchanged.
 */
package org.velreren.video.qyskin.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.velreren.baselib.immersion.ImmersionBar;

import org.velreren.video.qyskin.R;
import org.velreren.video.qyskin.base.SkinAware;
import org.velreren.video.qyskin.base.SkinConfig;
import org.velreren.video.qyskin.utils.SkinColorHelper;

public class SkinStatusBar extends View implements SkinAware {
    /**
     * Set by setNeedNewUI and setNeedOpacityNewUI; applyDefaultBackground checks needOpacityNewUI
     * first.
     */
    boolean needNewUI = false;
    boolean needOpacityNewUI = false;

    public SkinStatusBar(Context context) {
        super(context);
        init(context);
    }

    public SkinStatusBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SkinStatusBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SkinStatusBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context) {

    }

    @Override
    public void applySkin(SkinConfig config) {
        if (config == null) {
            return;
        }
        switch (config.getSkinType()) {
            case TYPE_DEFAULT:
                applyDefaultBackground(config);
                break;
            case TYPE_THEME:
                applyThemeBackground(config);
                break;
            case TYPE_OPERATION:
                applyOperationBackground(config);
                break;
        }
    }


    /**
     * Takes effect only when the view's context is itself an Activity; any other context is
     * ignored.
     */
    public void setLightStatusBar(boolean isLightStatusBar) {
        if (getContext() instanceof Activity) {
            ImmersionBar.with((Activity)getContext()).toggleStatusBar(isLightStatusBar);
        }
    }

    public void applyThemeBackground(@NonNull SkinConfig config) {
        String color = config.getSkinColor("topBarBgColor");
        int defaultColor = ContextCompat.getColor(getContext(), R.color.title_bar_bg_color);
        // Only the exact string 1 turns the flag on, and comparing from the literal also copes
        // with a null value.
        boolean isDigitalStatusColor = "1".equals(config.getSkinValue("blackStatusBar"));

        // From M the skin color is always applied and the flag goes to the status bar icons; below
        // M a set flag makes the view use the default title bar color instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SkinColorHelper.applyBackgroundColor(this, color, defaultColor);
            setLightStatusBar(isDigitalStatusColor);
        } else {
            if (isDigitalStatusColor) {
                setBackgroundColor(defaultColor);
            } else {
                SkinColorHelper.applyBackgroundColor(this, color, defaultColor);
            }
        }
    }

    public void applyOperationBackground(@NonNull SkinConfig config) {

    }

    /**
     * The config argument is not read; the background depends only on the two flags.
     */
    public void applyDefaultBackground(SkinConfig config) {

        if (needOpacityNewUI) {
            this.setBackgroundResource(R.drawable.titlebar_gradient_opacity_bg);
        } else if (needNewUI) {
            this.setBackgroundResource(R.drawable.titlebar_gradient_bg);
        } else {
            this.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.title_bar_bg_color));
        }


        // Icon mode is reset only on M and later, the same version split as the theme path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setLightStatusBar(false);
        }

    }


    public void setNeedNewUI(boolean need) {
        needNewUI = need;
    }

    /**
     * Sets both flags, so needOpacityNewUI, checked first in applyDefaultBackground, selects the
     * opacity background; passing false clears both.
     */
    public void setNeedOpacityNewUI(boolean need) {
        needNewUI = need;
        needOpacityNewUI = need;
    }
}
