package org.velreren.basecore.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A small tip popup showing one line of text over the page; each showText(...) shows it with the
 * new text, updateText(...) changes the text of the popup as it stands.
 */
public class TipsPopup extends Dialog {
    final TextView textView;

    public TipsPopup(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        setContentView(textView);
    }

    public void showText(CharSequence text) {
        textView.setText(text);
        if (!isShowing()) {
            show();
        }
    }

    /** Shows the text; the flag's meaning is not given by the callers (the text shows either way). */
    public void showText(CharSequence text, boolean flag) {
        showText(text);
    }

    public void showText(String text) {
        showText((CharSequence) text);
    }

    public void updateText(CharSequence text) {
        textView.setText(text);
    }
}
