package com.iqiyi.wow;

public class RightToKnowDialogActivity extends BaseDialogActivity {

    PrivacyDialog dialog;

    @Override
    protected int getLayoutId() {
        return com.iqiyi.privacydialog.R.layout.dialog_right_to_know_wow;
    }

    @Override
    protected void onAgree() {

        // The null guard stops repeated onAgree calls from creating and requesting a second
        // time.
        if (dialog == null) {
            dialog  = new PrivacyDialog(this);
            dialog.request();
        }

    }

    @Override
    protected String getUrl() {
        return "http://static.example/ext/plugin/tip.html";
    }
}
