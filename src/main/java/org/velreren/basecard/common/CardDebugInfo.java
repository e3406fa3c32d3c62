package org.velreren.basecard.common;

import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Process-wide holder of the card framework's debug facts: the screen metrics that card layouts
 * are sized from, and the platform they run on.
 */
public class CardDebugInfo {

    static final CardDebugInfo INSTANCE = new CardDebugInfo();

    public static CardDebugInfo getInstance() {
        return INSTANCE;
    }

    public String getDebugInfo() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return "screen: " + metrics.widthPixels + "x" + metrics.heightPixels + "\n"
                + "density: " + metrics.density + " (" + metrics.densityDpi + " dpi)\n"
                + "sdk: " + Build.VERSION.SDK_INT + "\n"
                + "model: " + Build.MODEL;
    }
}
