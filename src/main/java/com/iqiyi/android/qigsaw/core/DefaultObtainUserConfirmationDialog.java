/*
 * Asks the user to confirm a download and shows its size in megabytes, then reports the choice
 * once. onCreate finishes at once when the session is missing. Otherwise it builds a full-width
 * dialog that outside touches cannot close. The confirm and cancel listeners share the clicked
 * flag, so the first button tapped wins and later taps on either button do nothing.
 */
package com.iqiyi.android.qigsaw.core;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;

public class DefaultObtainUserConfirmationDialog extends ObtainUserConfirmationDialog {

    /**
     * Both listeners share this flag, and this class never clears it.
     */
    boolean clicked;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When isSessionMissing() returns true, the activity finishes before any layout is set, so nothing is
        // shown.
        if (isSessionMissing()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_obtain_user_confirmation);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Taps outside the window cannot close it, so the user has to pick a button.
        setFinishOnTouchOutside(false);
        TextView t = (TextView) findViewById(R.id.user_conformation_tv);
        // 以MB为单位显示大小
        DecimalFormat df = new DecimalFormat("#.00");
        // Divides the byte count by 1,048,576 in float: 5,242,880 bytes gives 5.0, which #.00
        // formats as 5.00. Under 1 MB the pattern drops the leading zero, so half a megabyte shows
        // as .50.
        double size = getTotalBytesToDownload() / (1024f * 1024f);
        String format = df.format(size);
        t.setText(String.format(getString(R.string.prompt_desc), format));
        findViewById(R.id.user_confirm).setOnClickListener(new ConfirmClickListener(this));
        findViewById(R.id.user_cancel).setOnClickListener(new CancelClickListener(this));
    }

    static class ConfirmClickListener implements View.OnClickListener {

        DefaultObtainUserConfirmationDialog dialog;

        ConfirmClickListener(DefaultObtainUserConfirmationDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // 只响应第一次点击
            if (!dialog.clicked) {
                dialog.clicked = true;
                dialog.onUserConfirm();
            }
        }
    }

    static class CancelClickListener implements View.OnClickListener {

        DefaultObtainUserConfirmationDialog dialog;

        CancelClickListener(DefaultObtainUserConfirmationDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // 只响应第一次点击
            if (!dialog.clicked) {
                dialog.clicked = true;
                dialog.onUserCancel();
            }
        }
    }
}
