/*
 * Caches the screen's pixel width and height from the display metrics of the CardStatics context,
 * and converts dp to px with that context's density. The getters read the size lazily while it is
 * still zero, and onConfigurationChanged on the shared instance reads it again.
 */
package org.velreren.basecard.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import org.velreren.basecard.common.statics.CardStatics;

/**
 * The screen's size for the card framework, read again when the configuration changes (the
 * screen turns, or the window is split), and dp to px.
 */
public class CustomProgressView {

    static final CustomProgressView INSTANCE = new CustomProgressView();

    volatile int mScreenWidth;
    volatile int mScreenHeight;

    public static CustomProgressView getInstance() {
        return INSTANCE;
    }

    public static int getScreenWidth() {
        // With no context the size stays 0, so each call retries the read.
        if (INSTANCE.mScreenWidth <= 0) {
            INSTANCE.readScreenSize();
        }
        return INSTANCE.mScreenWidth;
    }

    public static int getScreenHeight() {
        if (INSTANCE.mScreenHeight <= 0) {
            INSTANCE.readScreenSize();
        }
        return INSTANCE.mScreenHeight;
    }

    public static int dip2px(float dp) {
        Context context = CardStatics.getContext();
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        // Adds 0.5 to round half up: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * density + 0.5f);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        readScreenSize();
    }

    void readScreenSize() {
        Context context = CardStatics.getContext();
        if (context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            mScreenWidth = metrics.widthPixels;
            mScreenHeight = metrics.heightPixels;
        }
    }
}
