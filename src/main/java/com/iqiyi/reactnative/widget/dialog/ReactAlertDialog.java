/*
 * Builds a centred alert entirely in code from an AlertDialogBuilder. The constructor stacks an
 * optional close mark, the title and the message above a strip of buttons, then sizes and places
 * the window from dp values scaled by density. Each button passes its index in the buttons array
 * to the ButtonClickListener, with the activity as context, and then dismisses. The close mark
 * cancels instead and the listener is not told. Most settings are read once, at construction, but
 * the button listener is looked up on the builder at click time.
 */
package com.iqiyi.reactnative.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An alert in the middle of the screen: title, message and a row of buttons (or a column, layout
 * 3), highlighted ones in colour, and an optional close button. Its alert type is its vertical
 * offset from the centre in dp; its width is in dp. A button reports its index and closes it.
 */
public class ReactAlertDialog extends Dialog {

    /**
     * which is the zero-based index of the tapped button in the buttons array.
     */
    public interface ButtonClickListener {
        void onClick(Context context, int which);
    }

    public static class AlertDialogBuilder {
        String title;
        CharSequence message;
        /**
         * Starts empty, so a dialog without setButtons has an empty button strip.
         */
        String[] buttons = new String[0];
        /**
         * May be null or shorter than buttons; any missing entry counts as not highlighted.
         */
        boolean[] buttonColors;
        boolean needCloseButton;
        /**
         * Used as the window's y offset in dp from the centre; 0 keeps the dialog centred.
         */
        int alertType;
        /**
         * In dp; scaled by density when the dialog is built.
         */
        int width = 270;
        /**
         * Only the value 3 stacks the buttons in a column; any other value puts them side by side.
         */
        int buttonLayout;
        ButtonClickListener buttonClickListener;

        public AlertDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AlertDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public AlertDialogBuilder setButtons(String[] buttons) {
            this.buttons = buttons;
            return this;
        }

        public AlertDialogBuilder setButtonColors(boolean[] buttonColors) {
            this.buttonColors = buttonColors;
            return this;
        }

        public AlertDialogBuilder setNeedCloseButton(boolean needCloseButton) {
            this.needCloseButton = needCloseButton;
            return this;
        }

        public AlertDialogBuilder setAlertType(int alertType) {
            this.alertType = alertType;
            return this;
        }

        public AlertDialogBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public AlertDialogBuilder setButtonLayout(int buttonLayout) {
            this.buttonLayout = buttonLayout;
            return this;
        }

        public AlertDialogBuilder setButtonClickListener(ButtonClickListener buttonClickListener) {
            this.buttonClickListener = buttonClickListener;
            return this;
        }

        /**
         * Returns the shown dialog so the caller can dismiss it later.
         */
        public ReactAlertDialog show(Activity activity) {
            ReactAlertDialog dialog = new ReactAlertDialog(activity, this);
            dialog.show();
            return dialog;
        }
    }

    ReactAlertDialog(final Activity activity, final AlertDialogBuilder builder) {
        super(activity);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        if (builder.needCloseButton) {
            // The multiplication sign serves as the close mark, placed at the end edge.
            TextView close = text("\u00d7", Color.GRAY, Gravity.END);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });
            content.addView(close);
        }
        // The title and the message are each left out when null or empty.
        if (!TextUtils.isEmpty(builder.title)) {
            content.addView(text(builder.title, Color.BLACK, Gravity.CENTER));
        }
        if (!TextUtils.isEmpty(builder.message)) {
            content.addView(text(builder.message, Color.DKGRAY, Gravity.CENTER));
        }
        LinearLayout buttons = new LinearLayout(activity);
        boolean column = builder.buttonLayout == 3;
        buttons.setOrientation(column ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        for (int i = 0; i < builder.buttons.length; i++) {
            // Bounds-checked: with buttons {"A","B","C"} and colours {true}, only A gets the
            // highlight colour; B and C lie past the colours array and stay black.
            boolean highlighted = builder.buttonColors != null && i < builder.buttonColors.length && builder.buttonColors[i];
            TextView button = text(builder.buttons[i], highlighted ? 0xFF0BBE06 : Color.BLACK, Gravity.CENTER);
            // A final copy of i, so each listener reports its own index rather than the loop's
            // last value.
            final int which = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read from the builder at click time, so a null listener
                    // still lets the tap close the dialog.
                    if (builder.buttonClickListener != null) {
                        builder.buttonClickListener.onClick(activity, which);
                    }
                    dismiss();
                }
            });
            // In a row each button has zero width and weight 1, so n buttons share the width
            // equally; in a column each button spans the full width.
            buttons.addView(button, column ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        content.addView(buttons);
        setContentView(content);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // Example: width 270 at density 3.0 gives 810 px; alertType 20 at density 2.0 gives y = 40
        // px.
        params.width = (int) (builder.width * density);
        params.y = (int) (builder.alertType * density);
        getWindow().setAttributes(params);
    }

    TextView text(CharSequence text, int color, int gravity) {
        TextView view = new TextView(getContext());
        // 12 dp of padding, which is 36 px at density 3.0.
        int padding = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(gravity);
        view.setTextColor(color);
        view.setText(text);
        return view;
    }
}
