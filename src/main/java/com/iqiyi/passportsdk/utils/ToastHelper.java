/*
 * Shows short toasts, skipping a null context or an empty text.
 */
package com.iqiyi.passportsdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts of the passport pages; an empty text shows none.
 */
public class ToastHelper {

    public static void showToast(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The application context keeps the toast from holding on to the page that asked for it.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            // A string resource that resolves to empty text shows nothing.
            showToast(context, context.getString(resId));
        }
    }
}
