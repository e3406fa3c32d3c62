package org.teldetix.android.widgets;

import android.content.Context;
import android.widget.Toast;

/**
 * A plain text toast; callers keep the returned toast to show it or to cancel it later.
 */
public class TextToast {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }

    public static void showShortToast(Context context, CharSequence text) {
        makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
