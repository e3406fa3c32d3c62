/*
 * Keeps the one toast and the one loading dialog in static fields; every show method calls dismiss
 * first, which cancels the toast, closes the dialog if it is showing and clears both fields. The
 * fields hold the last shown tip until the next show or dismiss.
 */
package com.iqiyi.paopao.widget.toasts;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import org.velreren.basecore.widget.ToastUtils;

/**
 * Tips of the community screens: short texts, and a loading tip that stays until dismissed. A new
 * tip replaces the one shown before.
 */
public class PaoPaoTips {

    static Toast toast;
    static ProgressDialog loading;

    public static void show(Context context, CharSequence text) {
        dismiss();
        toast = ToastUtils.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    /** duration: 0 a short tip, 1 a long one. */
    public static void showWithDuration(Context context, CharSequence text, int duration) {
        dismiss();
        // Any value but 1 gives the short length.
        toast = ToastUtils.makeText(context, text, duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showSuccess(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showLoading(Context context, String text, DialogInterface.OnCancelListener onCancel) {
        dismiss();
        loading = new ProgressDialog(context);
        loading.setMessage(text);
        // With no cancel listener the dialog can't be cancelled by the user, so it stays until
        // dismiss.
        loading.setCancelable(onCancel != null);
        loading.setOnCancelListener(onCancel);
        loading.show();
    }

    public static void dismiss() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        if (loading != null) {
            if (loading.isShowing()) {
                loading.dismiss();
            }
            loading = null;
        }
    }
}
