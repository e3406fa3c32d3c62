package com.iqiyi.plug.ppq.common.toolbox;

import android.content.Context;

/**
 * Screen unit conversions of the camera views.
 */
public class DisplayUtils {

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
