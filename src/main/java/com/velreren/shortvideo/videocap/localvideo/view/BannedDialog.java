/*
 * Shows a non-cancelable alert for a banned creator, whose only button dismisses it and finishes
 * the activity it was built with; release dismisses any dialog still showing and drops the
 * reference.
 */
package com.velreren.shortvideo.videocap.localvideo.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.velreren.shortvideo.R;

/**
 * Tells a banned creator that uploading is closed to them; its button closes the page behind it.
 */
public class BannedDialog {
    final Activity activity;
    AlertDialog dialog;

    public BannedDialog(Activity activity) {
        this.activity = activity;
    }

    public void showDialog() {
        // Each call builds a new dialog and overwrites the field, so release only reaches the
        // latest one.
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.sv_banned_content)
                .setPositiveButton(R.string.sv_banned_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        activity.finish();
                    }
                }).setCancelable(false).create();
        dialog.show();
    }

    public void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Also works before showDialog or when called twice, since a null dialog is skipped.
        dialog = null;
    }
}
