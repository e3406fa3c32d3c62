package com.iqiyi.pui;

import android.content.Intent;

import com.iqiyi.passportsdk.login.PassportFlowLauncher;

import org.velreren.android.video.ui.account.PhoneAccountActivity;

/**
 * The account screen's delegate when the host registers none: every intent goes on to the
 * screen, and a pending action (43) is carried out as if the screen had been opened for it.
 */
public class DefaultPhoneAccountDelegate extends PhoneAccountDelegate {

    public DefaultPhoneAccountDelegate(PhoneAccountActivity activity) {
        super(activity);
    }

    @Override
    public int checkIntent(Intent intent) {
        return RESULT_CONTINUE;
    }

    @Override
    public int checkExtraIntent(Intent intent) {
        return RESULT_CONTINUE;
    }

    @Override
    public void onPagesRegistered() {
    }

    /** The host has no extra action (20): the screen closes. */
    @Override
    public void handleExtraAction() {
        activity.finish();
    }

    @Override
    public void handlePendingAction() {
        PassportFlowLauncher launcher = PassportFlowLauncher.getInstance();
        if (!launcher.hasPendingAction()) {
            activity.finish();
            return;
        }
        int actionId = launcher.getPendingActionId();
        launcher.setPendingAction(false, 0);
        activity.onNewIntent(new Intent(activity.getIntent()).putExtra("actionid", actionId));
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
