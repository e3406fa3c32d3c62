/*
 * Lays out, in code, a message above a row that holds cancel and then confirm, and routes each tap
 * to the callback. Setters return the dialog for chaining before show(). The callback is looked up
 * at tap time, and a tap with none set is ignored. The dialog never dismisses itself, so a
 * callback that wants it closed must call dismiss.
 */
package com.velreren.shortvideo.videocap.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with a cancel and a confirm button; each button tells the callback, which decides
 * whether the dialog goes away.
 */
public class ConfirmDialog extends Dialog {
    public interface ConfirmDialogCallback {
        void onCancel();

        void onConfirm();
    }

    final TextView message;
    final TextView cancel;
    final TextView confirm;
    ConfirmDialogCallback callback;

    public ConfirmDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // These paddings are raw pixels.
        root.setPadding(48, 48, 48, 24);
        message = new TextView(context);
        root.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        // Gravity.END pushes the buttons to the end edge of the row, and cancel is added first so
        // it sits before confirm.
        buttons.setGravity(Gravity.END);
        cancel = button(context, buttons);
        confirm = button(context, buttons);
        root.addView(buttons);
        setContentView(root);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback the tap does nothing, and the dialog stays open in either
                // case.
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
    }

    /**
     * Buttons are plain text views with 32px of padding on the left, top and right and 16px below,
     * appended to the row in call order.
     */
    static TextView button(Context context, LinearLayout parent) {
        TextView button = new TextView(context);
        button.setPadding(32, 32, 32, 16);
        parent.addView(button);
        return button;
    }

    public ConfirmDialog setMessage(String text) {
        message.setText(text);
        return this;
    }

    public ConfirmDialog setCancelText(String text) {
        cancel.setText(text);
        return this;
    }

    public ConfirmDialog setConfirmText(String text) {
        confirm.setText(text);
        return this;
    }

    public ConfirmDialog setCallback(ConfirmDialogCallback callback) {
        this.callback = callback;
        return this;
    }
}
