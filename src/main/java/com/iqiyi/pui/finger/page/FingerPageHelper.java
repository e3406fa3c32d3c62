/*
 * Runs the fingerprint flows over a finger activity with dialogs. toLoginPage and toVerifyPage
 * both hand their success steps to readFinger, which pairs a cancel dialog with a
 * FingerprintManager read that shares one CancellationSignal. On a match, each flow turns finger
 * sign-in on in FingerSdkHelper, broadcasts RESULT_SUCCESS through sendResult, tells its callback
 * and closes the activity. toVerifyPage keeps FingerAuthHelper's verifying flag set only while its
 * read is pending, and falls back to toTipsPage when no finger is enrolled. All of these dialogs
 * are non-cancelable, so a button or the reader's outcome is the only way out.
 */
package com.iqiyi.pui.finger.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import com.iqiyi.lite.page.AspectClosure;
import com.iqiyi.passportsdk.LoginResultHolder;
import com.iqiyi.passportsdk.login.PassportFlowLauncher;
import com.iqiyi.passportsdk.thirdparty.finger.FingerAuthHelper;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSdkHelper;
import com.iqiyi.pui.callback.PageCallback;
import com.iqiyi.pui.widget.PsdkDialog;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.BaseAccountFragmentActivity;

/**
 * The finger pages, shown over the finger activity, which each closes when done: the login page
 * turns finger sign-in on with a read finger, the verify page confirms a payment with it, the tips
 * page says why it can't be turned on, the guide page leads to the device's fingerprint settings.
 * Results go out as the local broadcast "IPassport.BroadCast.Finger.Register" ("KEY_FINGER_RESULT").
 */
public class FingerPageHelper {
    /**
     * Receivers register for this action and read the result string under KEY_FINGER_RESULT.
     */
    public static final String ACTION_FINGER_RESULT = "IPassport.BroadCast.Finger.Register";
    public static final String KEY_FINGER_RESULT = "KEY_FINGER_RESULT";
    /**
     * The only result this class itself sends; both success paths broadcast it.
     */
    static final String RESULT_SUCCESS = "FINGER_SET_RESULT_SUCCESS";

    /**
     * The intent goes through LocalBroadcastManager, so only receivers in this app process get it.
     */
    public static void sendResult(Context context, String result) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent(ACTION_FINGER_RESULT).putExtra(KEY_FINGER_RESULT, result));
    }

    /**
     * Asks whether the device has a finger enrolled; toVerifyPage and toTipsPage both branch on
     * it.
     */
    public static boolean isSystemFingerEnrolled() {
        return FingerAuthHelper.hasEnrolledFinger();
    }

    /**
     * No onFail is given, so a cancel or a reader error only closes the activity, and neither the
     * callback nor the closure hears of it.
     */
    public static void toLoginPage(final BaseAccountFragmentActivity activity, String rpage,
                                   final PageCallback callback, final AspectClosure closure) {
        readFinger(activity, R.string.psdk_finger_touch_login, new Runnable() {
            @Override
            public void run() {
                // The flag is set before the broadcast, so a receiver that reads it on the result
                // already sees finger sign-in on.
                FingerSdkHelper.setFingerLogin(true);
                sendResult(activity, RESULT_SUCCESS);
                if (callback != null) {
                    callback.onResult(RESULT_SUCCESS);
                }
                if (closure != null) {
                    // The closure is resumed before the activity finishes.
                    closure.proceed();
                }
                activity.finish();
            }
        }, null);
    }

    /** Confirms with the user's finger and tells the waiting finger callback (if any). */
    public static void toVerifyPage(final BaseAccountFragmentActivity activity, String rpage) {
        // The callback is read once, before the read starts, so both runnables report to the same
        // one even if the launcher's callback changes meanwhile.
        final PassportFlowLauncher.FingerCallback callback = PassportFlowLauncher.getInstance().getFingerCallback();
        // With no finger enrolled, no read is started and the verifying flag is never set; the
        // callback fails with the no-finger text and an empty second argument, then the tips
        // dialog explains why.
        if (!isSystemFingerEnrolled()) {
            if (callback != null) {
                callback.onFailed(activity.getString(R.string.psdk_finger_tips_no_finger), "");
            }
            toTipsPage(activity, rpage);
            return;
        }
        // Set before reading; the match runnable and the fail runnable both clear it, and
        // readFinger runs one of them on a match, a cancel or a reader error.
        FingerAuthHelper.setVerifying(true);
        readFinger(activity, R.string.psdk_finger_touch_verify, new Runnable() {
            @Override
            public void run() {
                FingerAuthHelper.setVerifying(false);
                FingerSdkHelper.setFingerLogin(true);
                sendResult(activity, RESULT_SUCCESS);
                if (callback != null) {
                    callback.onSuccess(RESULT_SUCCESS);
                }
                activity.finish();
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Runs on a cancel or a reader error, not on a finger that doesn't match, since a
                // non-match keeps the read going.
                FingerAuthHelper.setVerifying(false);
                if (callback != null) {
                    callback.onFailed(activity.getString(R.string.psdk_finger_auth_failed), "");
                }
            }
        });
    }

    /**
     * The first failing check picks the tip. For example, a device that supports pay and has a
     * finger enrolled, with no one signed in, gets the login tip; when every check passes, the
     * set-failed text is used.
     */
    public static void toTipsPage(final BaseAccountFragmentActivity activity, String rpage) {
        int tip;
        if (!FingerSdkHelper.isSupportPay()) {
            tip = R.string.psdk_finger_tips_no_reader;
        } else if (!isSystemFingerEnrolled()) {
            tip = R.string.psdk_finger_tips_no_finger;
        } else if (!LoginResultHolder.isLogin()) {
            tip = R.string.psdk_finger_tips_login;
        } else if (FingerSdkHelper.hasFingerLogin()) {
            tip = R.string.psdk_finger_tips_registered;
        } else {
            tip = R.string.psdk_finger_set_failed;
        }
        // The loading bar is dismissed before the dialog is built, so the two don't overlap.
        activity.dismissLoadingBar();
        new PsdkDialog.Builder(activity).setMessage(activity.getString(tip))
                .setPositiveButton(activity.getString(android.R.string.ok), closeOnClick(activity)).setCancelable(false).create();
    }

    /**
     * Cancel only closes the finger activity; the settings button opens the device's security
     * settings and then closes it too.
     */
    public static void toGuidePage(final BaseAccountFragmentActivity activity, String rpage,
                                   PageCallback callback, AspectClosure closure) {
        activity.dismissLoadingBar();
        new PsdkDialog.Builder(activity).setMessage(activity.getString(R.string.psdk_finger_settings_msg))
                .setNegativeButton(activity.getString(android.R.string.cancel), closeOnClick(activity))
                .setPositiveButtonRes(R.string.psdk_finger_open_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
                        activity.finish();
                    }
                }).setCancelable(false).create();
    }

    /**
     * Asks for a finger on the device's reader; a match runs onMatch, a cancel or a reader error
     * runs onFail (if any) and closes the page, a finger that doesn't match asks again.
     */
    static void readFinger(final Activity activity, int prompt, final Runnable onMatch, final Runnable onFail) {
        // Only the account activity has a loading bar to dismiss; any other activity skips this
        // step.
        if (activity instanceof BaseAccountFragmentActivity) {
            ((BaseAccountFragmentActivity) activity).dismissLoadingBar();
        }
        // One signal is shared by the cancel button and the reader, so onAuthenticationError can
        // tell a user cancel from a reader failure.
        final CancellationSignal signal = new CancellationSignal();
        final PsdkDialog dialog = new PsdkDialog.Builder(activity).setMessage(activity.getString(prompt))
                .setNegativeButton(activity.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Cancelling also makes the reader report an error; the check in
                        // onAuthenticationError drops that report, so onFail and finish run once.
                        signal.cancel();
                        if (onFail != null) {
                            onFail.run();
                        }
                        activity.finish();
                    }
                }).setCancelable(false).create();
        // No crypto object, flags 0, and a null handler, so FingerprintManager delivers these
        // callbacks on the main looper.
        FingerAuthHelper.manager().authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // The dialog is dismissed before onMatch, because both match runnables finish the
                // activity.
                dialog.dismiss();
                onMatch.run();
            }

            @Override
            public void onAuthenticationFailed() {
                // A finger that doesn't match ends nothing: the prompt changes and the reader
                // keeps listening.
                dialog.setMessage(activity.getString(R.string.psdk_finger_not_recognized));
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // A cancel from the button was already handled in its click listener.
                if (signal.isCanceled()) {
                    return;
                }
                dialog.dismiss();
                if (onFail != null) {
                    onFail.run();
                }
                activity.finish();
            }
        }, null);
    }

    /**
     * The listener finishes the activity whichever button fired it.
     */
    static DialogInterface.OnClickListener closeOnClick(final Activity activity) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        };
    }
}
