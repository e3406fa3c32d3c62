/*
 * Helpers that show the sign-in's dialogs through the passport SDK's dialog classes. The error and
 * bound-account helpers both go through PsdkDialogHelper.showInfoDialog; the confirm dialog is
 * built with PsdkDialog.Builder.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.iqiyi.pui.dialog.PsdkDialogHelper;
import com.iqiyi.pui.widget.PsdkDialog;

import org.velreren.android.video.ui.account.R;

/** The sign-in's dialogs, on the passport's dialog. */
public class DialogUtils {

    /** A message with two buttons, each telling its listener. */
    public static void showConfirmDialog(Activity activity, String msg, String cancelText, final View.OnClickListener onCancel,
                                         String okText, final View.OnClickListener onOk) {
        new PsdkDialog.Builder(activity).setMessage(msg)
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both listeners receive a null View. Neither listener may be null,
                        // because each is called without a check.
                        onCancel.onClick(null);
                    }
                })
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onOk.onClick(null);
                    }
                }).create();
    }

    public static void showErrorDialog(Activity activity, String msg, DialogInterface.OnClickListener onOk) {
        // onOk may be null; showBindAccountDialog passes null.
        PsdkDialogHelper.showInfoDialog(activity, msg, onOk, null);
    }

    /** The platform's account is bound to another account of the passport. */
    public static void showBindAccountDialog(Activity activity) {
        // The message comes from the account resources, and no listener is given for the button.
        showErrorDialog(activity, activity.getString(R.string.psdk_third_account_bound), null);
    }
}
