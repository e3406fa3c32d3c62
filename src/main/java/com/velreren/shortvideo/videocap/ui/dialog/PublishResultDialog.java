/*
 * Builds its layout in code as a vertical column of four text views: title, content, positive and
 * negative. Taps on the last two are forwarded to the listener. Each setter returns the dialog, so
 * calls can be chained before show(). The listener is read at tap time, so it may be set or
 * replaced after the dialog is built. Neither button dismisses the dialog.
 */
package com.velreren.shortvideo.videocap.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The end of a publish: a title, a line of text and two choices, told to the listener.
 */
public class PublishResultDialog extends Dialog {
    public interface ResultDialogListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    final TextView title;
    final TextView content;
    final TextView positive;
    final TextView negative;
    ResultDialogListener listener;

    public PublishResultDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Padding is in raw pixels, not dp: 48 on the left, top and right, and 24 at the bottom.
        root.setPadding(48, 48, 48, 24);
        // The order of these calls fixes the order on screen, from title at the top to negative at
        // the bottom.
        title = add(context, root);
        content = add(context, root);
        positive = add(context, root);
        negative = add(context, root);
        setContentView(root);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap made before any listener is set does nothing.
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });
    }

    /**
     * Appends a text view with 16px of padding above and below to parent and returns it, so the
     * fields stack in call order.
     */
    static TextView add(Context context, LinearLayout parent) {
        TextView view = new TextView(context);
        view.setPadding(0, 16, 0, 16);
        parent.addView(view);
        return view;
    }

    public PublishResultDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    public PublishResultDialog setContent(String text) {
        content.setText(text);
        return this;
    }

    public PublishResultDialog setPositiveText(String text) {
        positive.setText(text);
        return this;
    }

    public PublishResultDialog setNegativeText(String text) {
        negative.setText(text);
        return this;
    }

    public PublishResultDialog setListener(ResultDialogListener listener) {
        this.listener = listener;
        return this;
    }
}
