/*
 * Inflates the transition layout in onCreate, pins the window to the bottom edge at full width,
 * and registers the dialog itself as the click listener for the three choice views. A tap calls
 * the matching callback method and then dismisses the dialog.
 */
package com.velreren.shortvideo.videocap.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.shortvideo.R;

/** The album transitions offered at the bottom of the edit page; a choice is told to the callback and closes the dialog. */
public class TransferDialog extends Dialog implements View.OnClickListener {
    public interface TransferDialogCallback {
        void onFlyInFromRight();

        void onFlyInFromBottom();

        void onZoomOut();
    }

    TransferDialogCallback callback;

    public TransferDialog(Context context) {
        super(context);
    }

    public void setCallback(TransferDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_transfer_dialog);
        // These window settings are applied in onCreate, after setContentView, and onCreate first
        // runs when the dialog is first shown.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.transfer_fly_right).setOnClickListener(this);
        findViewById(R.id.transfer_fly_bottom).setOnClickListener(this);
        findViewById(R.id.transfer_zoom_out).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            if (v.getId() == R.id.transfer_fly_right) {
                callback.onFlyInFromRight();
            } else if (v.getId() == R.id.transfer_fly_bottom) {
                callback.onFlyInFromBottom();
            } else {
                callback.onZoomOut();
            }
        }
        // This runs even when no callback is set, so every choice closes the dialog.
        dismiss();
    }
}
