package com.iqiyi.paopao.tool.uitls;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * Window set-up of the community's panel screens, which slide over the screen that opened them.
 */
public class AspectClosure {

    /** Makes the window see-through, so the screen below shows around the panel. */
    public static void onActivityCreated(Activity activity) {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
