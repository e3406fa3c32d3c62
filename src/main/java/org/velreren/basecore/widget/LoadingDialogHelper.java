package org.velreren.basecore.widget;

import android.app.Activity;
import android.content.DialogInterface;

import com.iqiyi.ui.loading.LoadingDialog;

/**
 * The one wait dialog shown over a screen at a time.
 */
public class LoadingDialogHelper {
    static LoadingDialog sDialog;

    public static void show(Activity activity, String text, DialogInterface.OnCancelListener cancelListener) {
        dismiss();
        sDialog = new LoadingDialog(activity);
        sDialog.setLoadingText(text);
        sDialog.setOnCancelListener(cancelListener);
        sDialog.show();
    }

    public static void dismiss() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }
}
