/*
 * Builds and shows an AlertDialog from values set beforehand through the chained setters, so show
 * has to be called last. The left text becomes the negative button and the right text the positive
 * one; each button and a cancel report to the listener.
 */
package com.iqiyi.creation.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.teldetix.video.screen.ScreenUtils;

/**
 * The collection editor's question dialog: a message, a left and a right button, the height
 * given by its type (in dp), and whether it can be cancelled (default yes).
 */
public class CustomProgressView {
    public interface ActionListener {
        void onLeftClick();

        void onRightClick();

        void onCancel();
    }

    final Activity activity;
    final boolean cancelable;
    /**
     * Used as a height in dp only when above zero; 0 keeps the dialog's own height.
     */
    int type;
    String message;
    String left;
    String right;
    ActionListener listener;

    public CustomProgressView(Activity activity) {
        this(activity, true);
    }

    public CustomProgressView(Activity activity, boolean cancelable) {
        this.activity = activity;
        this.cancelable = cancelable;
    }

    public CustomProgressView setType(int type) {
        this.type = type;
        return this;
    }

    public CustomProgressView setMessage(String message) {
        this.message = message;
        return this;
    }

    public CustomProgressView setLeftButton(String left) {
        this.left = left;
        return this;
    }

    public CustomProgressView setRightButton(String right) {
        this.right = right;
        return this;
    }

    public CustomProgressView setListener(ActionListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(message).setCancelable(cancelable)
                .setNegativeButton(left, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The listener is called without a null check, so setListener has to come
                        // before show.
                        listener.onLeftClick();
                    }
                })
                .setPositiveButton(right, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onRightClick();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        listener.onCancel();
                    }
                }).create();
        dialog.show();
        if (type > 0) {
            // Runs after show, once the window is in place; only the height changes, so a type of
            // 100 makes the window 100dp tall at its existing width.
            dialog.getWindow().setLayout(dialog.getWindow().getAttributes().width, ScreenUtils.dpToPx(type));
        }
    }
}
