/*
 * Builder collects the texts, listeners, button background and cancelable flag, and create copies
 * them onto a new PsdkDialog and calls show. The show override then puts the background on the
 * positive and negative buttons once the base show has made them.
 */
package com.iqiyi.pui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

/**
 * The passport's alert: title, message and up to two buttons. The builder's create shows it.
 */
public class PsdkDialog extends AlertDialog {
    /**
     * A drawable resource for both buttons; 0, the default, leaves the buttons as the theme draws
     * them.
     */
    private int buttonBackground;

    protected PsdkDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        // AlertDialog builds its button views during show, so getButton can only return them after
        // this call.
        super.show();
        if (buttonBackground != 0) {
            for (int which : new int[]{BUTTON_POSITIVE, BUTTON_NEGATIVE}) {
                Button button = getButton(which);
                // Each button is checked for null before its background is set.
                if (button != null) {
                    button.setBackgroundResource(buttonBackground);
                }
            }
        }
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private int buttonBackground;
        /**
         * True unless setCancelable(false) is called, so by default the back key dismisses the
         * dialog.
         */
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * The Res setters resolve the string from the builder's context right away, and calling a
         * setter again replaces the earlier text and listener.
         */
        public Builder setTitleRes(int resId) {
            title = context.getString(resId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setPositiveButtonRes(int resId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(resId), listener);
        }

        public Builder setNegativeButtonRes(int resId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(resId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setButtonBackground(int resId) {
            buttonBackground = resId;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Builds the dialog and shows it. */
        public PsdkDialog create() {
            PsdkDialog dialog = new PsdkDialog(context);
            // A null title is not set, but the message is set even when it is null.
            if (title != null) {
                dialog.setTitle(title);
            }
            dialog.setMessage(message);
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            // Copied before show, because show reads it.
            dialog.buttonBackground = buttonBackground;
            dialog.setCancelable(cancelable);
            // create has already shown the dialog, so callers need not call show.
            dialog.show();
            return dialog;
        }
    }
}
