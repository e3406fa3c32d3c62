/*
 * Every toast goes through ToastHelper. A resource id is first turned into its text with the
 * context, and toast is another name for the string form.
 */
package com.iqiyi.passportsdk.utils;

import android.content.Context;

/**
 * The passport pages' toasts.
 */
public class AspectClosure {

    public static void showToast(Context context, String text) {
        ToastHelper.showToast(context, text);
    }

    public static void showToast(Context context, int textId) {
        showToast(context, context.getString(textId));
    }

    public static void toast(Context context, String text) {
        showToast(context, text);
    }
}
