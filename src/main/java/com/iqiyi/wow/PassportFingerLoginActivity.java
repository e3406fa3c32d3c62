/*
 * Hosts two finger flows chosen by the key_action extra read in onCreate. ACTION_SET_FINGER
 * switches the finger mode on the server; ACTION_GUIDE_CANCEL shows the guide dialog that offers
 * to turn on finger login. A failed mode switch falls back to the same guide without the cancel
 * broadcast. Confirming the guide hands over to FingerLoginHelper.registerFinger, which finishes
 * this activity when its flow ends.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import org.velreren.android.video.ui.account.R;

public class PassportFingerLoginActivity extends BaseLoginActivity {

    public static final String TAG = "PassportFingerLoginActivity: ";
    // actionId
    public static final int ACTION_SET_FINGER = 1000;
    public static final int ACTION_GUIDE_CANCEL = 1001;
    // const
    private static final String KEY_ACTION = "key_action";
    private static final String KEY_UAF_REQUEST = "key_uafRequest";
    private static final String KEY_IS_FIDO = "key_is_fido";


    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
     * context, so it is added only in that case.
     */
    public static void startSetFinger(Context context, int action) {
        Intent intent = new Intent(context, PassportFingerLoginActivity.class);
        intent.putExtra(KEY_ACTION, action);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startFingerVerify(Context context, String uafRequest, boolean isFido, int action) {
        Intent intent = new Intent(context, PassportFingerLoginActivity.class);
        intent.putExtra(KEY_UAF_REQUEST, uafRequest);
        intent.putExtra(KEY_IS_FIDO, isFido);

        intent.putExtra(KEY_ACTION, action);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Mode 1 is sent when SmsVerifyManager reports finger enabled, and 2 otherwise. Success closes
     * the screen and broadcasts success, a server failure opens the guide, and a network error
     * just closes.
     */
    private void startSetFingerFlow(final BaseLoginActivity activity) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        int setFingerMode = SmsVerifyManager.getInstance().isFingerEnabled() ? 1 : 2;
        SmsVerifyManager.getInstance().setFingerMode(setFingerMode, new PassportRequestCallback() {
            @Override
            public void onSuccess() {
                activity.dismissLoadingBar();
                activity.finish();
                // The broadcast still uses the activity as context after finish(), which only
                // schedules the close.
                FingerLoginHelper.sendFingerResult(activity, "FINGER_SET_RESULT_SUCCESS");
            }

            @Override
            public void onFail(String code, String message) {
                activity.dismissLoadingBar();
                showFingerGuideNoCancel(activity);
            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
                activity.finish();
            }
        });
    }

    /**
     * Finger login is switched off first and is turned back on only by a successful registration.
     * The first listener handles cancel and the second handles confirm.
     */
    private void showFingerGuide(final BaseLoginActivity activity, final boolean needcancel) {
        DebugConfig.setFingerLoginEnabled(false);
        DialogUtils.show(activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginPingbackSender.send("psprt_cncl", "open_finger");
                        activity.finish();
                        // Only the ACTION_GUIDE_CANCEL entry broadcasts
                        // PASSPORT_FINGER_REGISTER_GUIDE_CANCEL and turns offline mode off.
                        if (needcancel) {
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(
                                    new Intent("PASSPORT_FINGER_REGISTER_GUIDE_CANCEL"));
                            PassportFacade.setOfflineMode(false);
                        }
                        LogUtil2.log(TAG, "user cancel register finger");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
                        LoginPingbackSender.send("open_fingerbtn", "open_finger");
                        // No access token is passed, so the server request in registerFinger runs
                        // without one.
                        FingerLoginHelper.registerFinger(activity, null);
                    }
                }
        );
    }

    private void showFingerGuideNoCancel(BaseLoginActivity activity) {
        showFingerGuide(activity, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil2.log(TAG, "on create");
        // Any exception while reading the intent or starting a flow is logged and closes the
        // screen. An unknown action, including the default 0, leaves the screen open and idle.
        try {
            final Intent intent = getIntent();
            if (null != intent) {
                int action = intent.getIntExtra(KEY_ACTION, 0);
                if (action == ACTION_SET_FINGER) {
                    startSetFingerFlow(this);
                } else if (action == ACTION_GUIDE_CANCEL) {
                    showFingerGuide(this, true);
                }
            }
        } catch (Exception e) {
            LogUtil2.log(TAG, e.getMessage());
            finish();
        }
    }

}
