package org.velreren.android.video.ui.account.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.iqiyi.passportsdk.login.PassportFlowLauncher;
import com.iqiyi.pui.widget.PsdkDialog;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.helper.PassportHelper;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.login.finger.PassportFingerLoginActivity;
import org.velreren.video.module.icommunication.Callback;

/**
 * The passport module's way into the account pages: the half-screen sign-in, the carrier's phone
 * number, the sign-out question and the device verification's progress.
 */
public class AccountUiHelper {
    /** The local broadcast of the device verification's progress (extras state, msg). */
    public static final String ACTION_VERIFICATION_STATE = "com.iqiyi.passport.VERIFICATION_STATE";

    /** Opens the half-screen sign-in for the action (17 keeps the waiting login callback). */
    public static void toLogin(Context context, int actionId) {
        Intent intent = new Intent(context, LiteAccountActivity.class).putExtra("actionid", actionId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isSupportMobileOneKeyLogin(Context context) {
        return PassportHelper.canPrefetchPhone(context);
    }

    /** Answers with the number the carrier gave ahead of sign-in, or fails without one. */
    public static void prefetchMobilePhone(Context context, Callback callback) {
        String phone = PassportFlowLauncher.getInstance().getPrefetchPhone();
        if (callback == null) {
            return;
        }
        if (isSupportMobileOneKeyLogin(context) && !TextUtils.isEmpty(phone)) {
            callback.onSuccess(phone);
        } else {
            callback.onFail(null);
        }
    }

    /** A failed prefetch drops the number kept from an earlier one. */
    public static void setPrefetchPhoneNumSuccess(boolean success) {
        if (!success) {
            PassportHelper.clearPrefetch();
        }
    }

    /** Tells the account pages the verification's progress (0 started, 1 answered, then its end). */
    public static void onVerificationState(int state, String msg) {
        LocalBroadcastManager.getInstance(com.iqiyi.passportsdk.LoginResultHolder.getAppContext())
                .sendBroadcast(new Intent(ACTION_VERIFICATION_STATE).putExtra("state", state).putExtra("msg", msg));
    }

    /** The finger page is already open: no second guide and no sign-out now. */
    public static boolean shouldSkipFingerRegister() {
        return com.iqiyi.psdk.base.PsdkBase.getInstance().getActivityRegistry().isOpen(PassportFingerLoginActivity.class);
    }

    /** Asks whether to sign out: yes answers the callback's success, no its failure. */
    public static void showLogoutDialog(Context context, final Callback callback) {
        new PsdkDialog.Builder(context)
                .setTitleRes(R.string.setting_log_out)
                .setPositiveButtonRes(R.string.setting_log_out, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }
                })
                .setNegativeButtonRes(R.string.psdk_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onFail(null);
                        }
                    }
                })
                .create().show();
    }
}
