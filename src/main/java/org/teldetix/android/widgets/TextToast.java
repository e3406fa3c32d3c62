package org.teldetix.android.widgets;

import android.content.Context;
import android.widget.Toast;

/**
 * A plain text toast; callers keep the returned toast to show it or to cancel it later.
 */
public class TextToast extends Toast {

    TextToast(Context context) {
        super(context);
    }

    public static TextToast makeText(Context context, CharSequence text, int duration) {
        TextToast toast = new TextToast(context.getApplicationContext());
        toast.setView(Toast.makeText(context.getApplicationContext(), text, duration).getView());
        toast.setText(text);
        toast.setDuration(duration);
        return toast;
    }

    public static void showShortToast(Context context, CharSequence text) {
        makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
