package org.velreren.basecore.widget.dialog;

import android.content.Context;

/**
 * A tip dialog: like the popup, with setText(...) to set its text before or while it shows.
 */
public class TipsDialog extends TipsPopup {
    public TipsDialog(Context context) {
        super(context);
    }

    public void setText(CharSequence text) {
        updateText(text);
    }
}
