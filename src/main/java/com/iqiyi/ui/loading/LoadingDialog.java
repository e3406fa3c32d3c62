package com.iqiyi.ui.loading;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A wait dialog: a spinner beside its loading text.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public void setLoadingText(String text) {
        setMessage(text);
    }
}
