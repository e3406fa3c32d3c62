package com.iqiyi.privacydialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.iqiyi.wow.R;

/**
 * Shows the privacy statement with an agree and a disagree button; it cannot be dismissed
 * otherwise, and each button closes it and tells the callback.
 */
public class PrivacyDialog extends Dialog {

    public interface Callback {
        void onAgree();

        void onDisagree();
    }

    final Callback callback;

    public PrivacyDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        findViewById(R.id.privacy_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onAgree();
            }
        });
        findViewById(R.id.privacy_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onDisagree();
            }
        });
    }
}
