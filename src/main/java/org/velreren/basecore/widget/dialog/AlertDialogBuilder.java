/*
 * Extends the shared builder so each chained setter returns this type, and stores a dim amount and
 * two optional button colours that show() applies once the dialog is on screen.
 */
package org.velreren.basecore.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import org.velreren.basecore.widget.CustomAlertDialog;

/**
 * The app's alert dialog builder with the look settings: how far the screen behind is dimmed and
 * the buttons' text colours.
 */
public class AlertDialogBuilder extends CustomAlertDialog.Builder {
    /**
     * Negative means unset: show() then leaves the window's dim as the theme gives it.
     */
    float dimAmount = -1f;
    /**
     * Null means the button keeps its default colour.
     */
    Integer positiveTextColor;
    Integer negativeTextColor;

    public AlertDialogBuilder(Context context) {
        super(context);
    }

    /**
     * Overridden only to narrow the return type, so calls can chain into the extra setters below.
     */
    @Override
    public AlertDialogBuilder setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @Override
    public AlertDialogBuilder setMessage(String message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public AlertDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public AlertDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialogBuilder setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public AlertDialogBuilder setPositiveButtonTextColor(int color) {
        positiveTextColor = color;
        return this;
    }

    public AlertDialogBuilder setNegativeButtonTextColor(int color) {
        negativeTextColor = color;
        return this;
    }

    /** Shows the dialog, then applies the dim and the colours to its window and buttons. */
    public CustomAlertDialog show() {
        CustomAlertDialog dialog = create();
        // The dim and colours are applied after show(), on the dialog's window and buttons as
        // shown.
        dialog.show();
        if (dimAmount >= 0 && dialog.getWindow() != null) {
            dialog.getWindow().setDimAmount(dimAmount);
        }
        colour(dialog.getButton(AlertDialog.BUTTON_POSITIVE), positiveTextColor);
        colour(dialog.getButton(AlertDialog.BUTTON_NEGATIVE), negativeTextColor);
        return dialog;
    }

    /**
     * Does nothing when the button or the colour is null, so unset colours and absent buttons are
     * skipped.
     */
    static void colour(Button button, Integer color) {
        if (button != null && color != null) {
            button.setTextColor(color);
        }
    }
}
