package org.velreren.android.video.ui.account.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.iqiyi.passportsdk.login.PassportFlowLauncher;

import org.velreren.android.video.ui.account.R;
import org.velreren.video.module.icommunication.Callback;

/**
 * The account screen's sign-in choices: the default sign-in page, the names of the third-party
 * ways, and the phone number that the carrier gives ahead of sign-in (kept by the flow launcher).
 */
public class PassportHelper {
    /** The app signs in by texted code first. */
    public static boolean isSmsLoginDefault() {
        return true;
    }

    /** The keyboard goes before the page does. */
    public static void beforeBack(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && activity.getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /** The name of a third-party way by its SNS type (29 WeChat, 4 QQ, 2 Weibo). */
    public static int getLoginTypeName(int loginType) {
        switch (loginType) {
            case 29:
                return R.string.psdk_sns_name_wechat;
            case 4:
                return R.string.psdk_sns_name_qq;
            case 2:
                return R.string.psdk_sns_name_weibo;
            default:
                return R.string.psdk_sns_name_other;
        }
    }

    public static boolean isPhonePrefetched() {
        return !TextUtils.isEmpty(PassportFlowLauncher.getInstance().getPrefetchPhone());
    }

    /** A carrier's number comes only through mobile data with a SIM in place. */
    public static boolean canPrefetchPhone(Context context) {
        android.telephony.TelephonyManager manager =
                (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null && manager.getSimState() == android.telephony.TelephonyManager.SIM_STATE_READY
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || manager.isDataEnabled());
    }

    /** Answers with the number the carrier gave, or fails when none came. */
    public static void prefetchPhone(Activity activity, Callback<Object> callback) {
        String phone = PassportFlowLauncher.getInstance().getPrefetchPhone();
        if (TextUtils.isEmpty(phone)) {
            callback.onFail(null);
        } else {
            callback.onSuccess(phone);
        }
    }

    public static void clearPrefetch() {
        PassportFlowLauncher.getInstance().setPrefetchPhoneNum(null);
    }
}
