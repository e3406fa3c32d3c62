package com.iqiyi.pui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.iqiyi.psdk.baseui.R;
import com.iqiyi.pui.widget.PsdkDialog;

/**
 * The passport's confirm dialogs.
 */
public class PsdkDialogHelper {

    /**
     * A dialog with a button that only closes it (positive) and, when its text is given, one that
     * carries out the action (negative). Cancelable says whether back and outside taps close it.
     */
    public static Dialog showConfirmDialog(Activity activity, String title, String message, String positiveText,
                                           String negativeText, final View.OnClickListener onAction, boolean cancelable) {
        PsdkDialog.Builder builder = new PsdkDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, null)
                .setCancelable(cancelable);
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (onAction != null) {
                        onAction.onClick(null);
                    }
                }
            });
        }
        return builder.create();
    }

    /** Shows a message under the title (none when empty) with a button that closes it, telling the listener (if any). */
    public static Dialog showInfoDialog(Activity activity, String message, DialogInterface.OnClickListener onOk, String title) {
        return new PsdkDialog.Builder(activity).setTitle(title == null || title.isEmpty() ? null : title)
                .setMessage(message).setPositiveButton(activity.getString(android.R.string.ok), onOk).create();
    }

    /** The passport's look of a dialog's buttons. */
    public static void applyStyle(PsdkDialog.Builder builder) {
        builder.setButtonBackground(R.drawable.psdk_lite_button_bg);
    }
}
