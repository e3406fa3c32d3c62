package com.iqiyi.wow;

public class RightToKnowDialogActivity extends BaseDialogActivity {

    PrivacyDialog dialog;

    @Override
    protected int getLayoutId() {
        return com.iqiyi.privacydialog.R.layout.dialog_right_to_know_wow;
    }

    @Override
    protected void initDialog() {

        // The null guard stops repeated initDialog calls from creating and showing a second
        // dialog.
        if (dialog == null) {
            dialog  = new PrivacyDialog(this);
            dialog.show();
        }

    }

    @Override
    protected String getTipUrl() {
        return "http://static.example/ext/plugin/tip.html";
    }
}
