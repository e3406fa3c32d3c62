/*
 * Copies text to the system clipboard as a plain-text clip labelled "text", using the application
 * context from QyContext. A null context, text or clipboard manager makes the call do nothing.
 */
package com.velreren.baselib.utils.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import org.velreren.context.QyContext;

/**
 * Puts text on the clipboard.
 */
public class ClipboardUtils {

    public static void copyText(CharSequence text) {
        Context context = QyContext.getAppContext();
        if (context == null || text == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
