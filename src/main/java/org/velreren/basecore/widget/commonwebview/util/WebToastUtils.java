/*
 * Lets the web view code show a message by passing it to ToastUtils.defaultToast.
 */
package org.velreren.basecore.widget.commonwebview.util;

import android.content.Context;

import org.velreren.basecore.widget.ToastUtils;

public class WebToastUtils {
    public static void showToast(Context context, String text) {
        ToastUtils.defaultToast(context, text);
    }
}
