/*
 * Toolbar that keeps itself below the status bar: whenever it gets layout params that support
 * margins, their top margin is set to the status bar height.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.iqiyi.libraries.utils.BarUtils;

public class StatusBarToolbar extends Toolbar {
    public StatusBarToolbar(Context context) {
        super(context);
    }

    public StatusBarToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if (params instanceof ViewGroup.MarginLayoutParams) {
            // The value replaces any top margin the caller gave rather than adding to it, and it
            // is written only after super.setLayoutParams has run.
            int statusHeight = BarUtils.getStatusBarHeight();
            ((ViewGroup.MarginLayoutParams) params).topMargin = statusHeight;
        }
    }
}
