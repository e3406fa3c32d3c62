package org.velreren.android.video.ui.account.launcher;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.iqiyi.passportsdk.LoginResultHolder;
import com.iqiyi.passportsdk.login.PassportFlowLauncher;
import com.iqiyi.wow.LoginCallback;
import com.iqiyi.wow.WechatLogin;

import org.velreren.android.video.ui.account.PhoneAccountActivity;

import java.util.HashMap;

/** Starts the account screens and the platform authorizations the passport module asks for. */
public class AccountUiLauncher {
    static final String GET_WX_CODE = "IPassportAction.BroadCast.GET_WX_CODE";
    /** The account screen's main-device action. */
    static final int ACTION_MAIN_DEVICE = 14;

    /** Asks WeChat for an authorization code; it is broadcast as "code" (none when refused or cancelled). */
    public static void startWxAuth() {
        final Context context = LoginResultHolder.getContext();
        new WechatLogin(context).login(new LoginCallback() {
            @Override
            public void onSuccess(String loginType, HashMap<String, Object> args) {
                send(context, (String) args.get("token"));
            }

            @Override
            public void onCancel() {
                send(context, null);
            }

            @Override
            public void onError(Throwable error) {
                send(context, null);
            }
        });
    }

    static void send(Context context, String code) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(GET_WX_CODE).putExtra("code", code));
    }

    /** Opens the account screen with the action (43: the pending one), which is the main-device page. */
    public static void openMainDevice(Context context, int actionId) {
        PassportFlowLauncher.getInstance().setPendingAction(true, ACTION_MAIN_DEVICE);
        context.startActivity(new Intent(context, PhoneAccountActivity.class)
                .putExtra("actionid", actionId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
