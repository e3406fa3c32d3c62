/*
 * Asks for confirmation before reporting a video: the caller passes an OnConfirmListener, and only
 * the positive button calls it, while the negative button closes the dialog without calling back.
 */
package com.iqiyi.wow.rotateplayer.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.iqiyi.wow.rotateplayer.R;

/**
 * Asks before a video is reported; only the confirm button reports it.
 */
public class ConfirmReportDialog extends AlertDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    public ConfirmReportDialog(Context context, final OnConfirmListener listener) {
        super(context);
        setMessage(context.getString(R.string.rotate_player_report_confirm));
        setButton(BUTTON_POSITIVE, context.getString(R.string.rotate_player_report), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onConfirm();
            }
        });
        // The cast picks the DialogInterface.OnClickListener overload over the Message one; a null
        // listener just closes the dialog.
        setButton(BUTTON_NEGATIVE, context.getString(R.string.rotate_player_cancel), (OnClickListener) null);
    }
}
