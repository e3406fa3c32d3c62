/*
 * Keeps at most one loading dialog in a static field: show dismisses any previous one before
 * creating, labelling and showing a new one, and dismiss closes and clears it.
 */
package org.velreren.basecore.widget;

import android.app.Activity;
import android.content.DialogInterface;

import com.iqiyi.ui.loading.LoadingDialog;

/**
 * The one wait dialog shown over a screen at a time.
 */
public class LoadingDialogHelper {
    static LoadingDialog sDialog;

    public static void show(Activity activity, String text, final DialogInterface.OnCancelListener cancelListener) {
        dismiss();
        final LoadingDialog dialog = new LoadingDialog(activity);
        sDialog = dialog;
        sDialog.setLoadingText(text);
        sDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                // Clears the field only if it still holds this dialog, so cancelling an older
                // dialog does not drop a newer one.
                if (sDialog == dialog) {
                    sDialog = null;
                }
                if (cancelListener != null) {
                    cancelListener.onCancel(d);
                }
            }
        });
        sDialog.show();
    }

    public static void dismiss() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }
}
