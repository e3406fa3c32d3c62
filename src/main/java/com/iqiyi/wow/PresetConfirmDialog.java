package com.iqiyi.wow;

import android.content.Context;

/**
 * A ConfirmDialog whose title, confirm and cancel texts and layout are given when it is made.
 */
public class PresetConfirmDialog extends ConfirmDialog {

    public PresetConfirmDialog(Context context, String title, String confirm, String cancel, int layoutId) {
        super(context);
        this.layoutId = layoutId;
        setTexts(title, confirm, cancel);
    }
}
