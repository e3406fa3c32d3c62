/*
 * Shows an AlertDialog whose three buttons and its cancel all go through select, which passes the
 * option's number to the listener. choice builds one click handler per option, each fixed to its
 * own number.
 */
package com.iqiyi.creation.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.iqiyi.mp.R;

/**
 * Asked when an edited collection is left: save and leave (0), leave without saving (1) or stay
 * (2, also when the dialog is cancelled).
 */
public class ExitConfirmDialog {
    final Activity activity;
    ExitConfirmListener listener;
    AlertDialog dialog;

    public interface ExitConfirmListener {
        void onOptionSelected(int operation);
    }

    public ExitConfirmDialog(Activity activity) {
        this.activity = activity;
    }

    public ExitConfirmDialog setListener(ExitConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.mp_exit_confirm_title)
                .setPositiveButton(R.string.mp_exit_confirm_save, choice(0))
                .setNegativeButton(R.string.mp_exit_confirm_not_save, choice(1))
                .setNeutralButton(R.string.mp_exit_confirm_cancel, choice(2))
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        select(2);
                    }
                })
                .show();
    }

    DialogInterface.OnClickListener choice(final int operation) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                select(operation);
            }
        };
    }

    void select(int operation) {
        // With no listener the choice is dropped, though the dialog still closes.
        if (listener != null) {
            listener.onOptionSelected(operation);
        }
    }
}
