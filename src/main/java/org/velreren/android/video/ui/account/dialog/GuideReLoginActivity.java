/*
 * Builds a re-login prompt after an authentication failure. launch hands an Activity context
 * straight to buildDialog. Any other context starts this activity in a new task, and the activity
 * builds the same dialog over itself and finishes when it is dismissed. buildDialog sends a click
 * pingback keyed by the error code, or by the launcher's logout reason when the code is empty. It
 * also sends a page-show pingback for two known codes and wires a cancel button and a re-login
 * button. The re-login button opens the phone-account or the lite-account screen depending on the
 * code.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.passportsdk.LoginResultHolder;
import com.iqiyi.passportsdk.utils.PassportSettings;
import com.iqiyi.passportsdk.utils.PingbackHelper;
import com.iqiyi.passportsdk.login.PassportFlowLauncher;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

public class GuideReLoginActivity extends Activity {

    private static Dialog buildDialog(final Activity activity, final String msg, final String code) {
        StringBuilder stringBuilder = new StringBuilder();
        // Example: code "A00001" sends "login_out_A00001"; an empty code uses the logout reason
        // held by PassportFlowLauncher instead.
        if (PassportSettings.isEmpty(code)) {
            stringBuilder.append("login_out_").append(PassportFlowLauncher.getInstance().getLogoutReason());
        } else {
            stringBuilder.append("login_out_").append(code);
        }
        PingbackHelper.sendClick(stringBuilder.toString(), "");
        com.iqiyi.pui.widget.PsdkDialog.Builder builder = new com.iqiyi.pui.widget.PsdkDialog.Builder(activity)
                .setMessage(msg)
                .setNegativeButtonRes(R.string.psdk_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only "A00001" and "unknow" get a block-specific pingback; any other code
                        // sends none here.
                        if ("A00001".equals(code)) {
                            //block="auth_expire" & rseat="auth_expire_cancel"
                            PingbackHelper.sendClick("auth_expire_cancel", "auth_expire");
                        } else if ("unknow".equals(code)) {
                            //block="accguard_loggedout" & rseat="accguard_loggedout_cancel"
                            PingbackHelper.sendClick("accguard_loggedout_cancel", "accguard_loggedout");
                        }
                    }
                })
                .setPositiveButton(activity.getString(R.string.psdk_logout_relogin), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if ("A00001".equals(code)) {
                            //block="auth_expire" & rseat="auth_expire_relogin"
                            PingbackHelper.sendClick("auth_expire_relogin", "auth_expire");
                        } else if ("unknow".equals(code)) {
                            //block="accguard_loggedout" & rseat="accguard_loggedout_relogin"
                            PingbackHelper.sendClick("accguard_loggedout_relogin", "accguard_loggedout");
                        }
                        Intent intent;
                        int actionId;
                        // "unknow" opens PhoneAccountActivity with action id 13. Every other code,
                        // null included, opens LiteAccountActivity with action id 1. The literal
                        // comes first in equals, so a null code is handled without an exception.
                        if ("unknow".equals(code)) {
                            intent = new Intent(activity, PhoneAccountActivity.class);
                            actionId = 13;
                        } else {
                            intent = new Intent(activity, LiteAccountActivity.class);
                            actionId = 1;
                        }
                        intent.putExtra("actionid", actionId);
                        activity.startActivity(intent);
                    }
                })
                .setCancelable(true);
        com.iqiyi.pui.dialog.PsdkDialogHelper.applyStyle(builder);
        com.iqiyi.pui.widget.PsdkDialog dialog = builder.create();
        // Touching outside does not cancel the dialog, but setCancelable(true) above still lets
        // the back key cancel it.
        dialog.setCanceledOnTouchOutside(false);
        if ("A00001".equals(code)) {
            //rpage = "auth_expire"
            PingbackHelper.sendPageShow("auth_expire");
        } else if ("unknow".equals(code)) {
            //rpage="accguard_loggedout"
            PingbackHelper.sendPageShow("accguard_loggedout");
        }
        return dialog;
    }

    /**
     * 启动登录弹窗
     *
     * @param context 鉴权失败后的页面，若传入为空则代表无正在显示页面，此时采用{@link LoginResultHolder#getAppContext()}
     * @param msg     错误msg
     * @param code    错误code
     */
    public static void launch(Context context, String msg, String code) {
        // A null or empty message stops everything here, including the pingbacks.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (context == null) {
            // A null context means no page is on screen, so the application context is used and
            // the non-Activity branch below applies.
            context = LoginResultHolder.getAppContext();
        }
        if (context instanceof Activity) {
            buildDialog((Activity) context, msg, code);
        } else {
            Intent intent = new Intent(context, GuideReLoginActivity.class);
            intent.putExtra("code", code);
            intent.putExtra("msg", msg);
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Suppresses the exit animation so the host activity closes without a visible transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String msg = PassportSettings.getStringExtra(getIntent(), "msg");
        final String code = PassportSettings.getStringExtra(getIntent(), "code");
        // A relaunch without a message has nothing to show, so the host closes at once.
        if (TextUtils.isEmpty(msg)) {
            finish();
            return;
        }
        final Activity activity = this;
        // Any dismissal, whether cancel, re-login or back, finishes this host activity so it does
        // not linger after the dialog.
        buildDialog(activity, msg, code).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                activity.finish();
            }
        });
    }
}
