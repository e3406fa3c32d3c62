/*
 * Converts between dp and px, and sets view visibility. dpToPx uses the system-wide density from
 * getDensity, while dp2px, px2dp and toPx read the given Context's density. Each conversion adds
 * 0.5 before truncating, which rounds to the nearest whole unit.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

import java.math.BigDecimal;

public class DensityUtils {
    /**
     * When true, getDensity skips the system metrics and returns density, which starts at 2.0.
     */
    static boolean useFallbackDensity;
    static float density = 2.0f;

    public static float getDensity() {
        if (!useFallbackDensity) {
            // Resources.getSystem() supplies display metrics without needing a Context.
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            if (metrics != null) {
                return metrics.density;
            }
        }
        return density;
    }

    /**
     * dp转px
     */
    public static int dpToPx(int dpValue) {
        // BigDecimal does the multiply and the 0.5 add; for example, 3 dp at density 2.75 gives
        // 8.25 + 0.5 = 8.75, and intValue drops the fraction to 8.
        BigDecimal bigDecimal = BigDecimal.valueOf(dpValue);
        BigDecimal s1 = bigDecimal.multiply(BigDecimal.valueOf(DensityUtils.getDensity()));
        BigDecimal s2 = s1.add(BigDecimal.valueOf(0.5));
        return s2.intValue();
    }

    /**
     * 只有在Visibility不相同的情况下才进行set
     */
    public static void setVisibilityIfChanged(View v, int visibility) {
        // A null view is ignored.
        if (v != null && v.getVisibility() != visibility) {
            v.setVisibility(visibility);
        }
    }

    /**
     * dp and px conversions by the context's display density, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // For example, 100 px at density 3.0 gives 33.33 + 0.5, which truncates to 33 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int toPx(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }
}
