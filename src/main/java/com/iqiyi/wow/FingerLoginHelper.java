/*
 * Runs fingerprint login and fingerprint registration for the login screens. Login goes
 * canUseFingerLogin, then checkFingerLoginUser (a server check of the uid), then either
 * fingerLoginAuth or the re-SMS login page. fingerLoginAuth gets a UAF response from FingerAuthApi
 * and either submits it or first requests an SMS code. Registration goes registerFinger, then
 * FingerAuthApi.registerFingerKey, then submitFingerRegistration, and asks for an SMS code instead
 * when the server answers P01100. Both SMS paths share FingerSmsCallback, where action 32 comes
 * from registration and 33 from login. Results are reported through pingbacks, a local broadcast
 * and by finishing the passed activity.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;

public class FingerLoginHelper {

    /**
     * Passes needFinish as true, so the calling activity is finished whichever branch
     * checkFingerRegister takes.
     */
    public static void guideFingerRegister(final Activity activity) {
        checkFingerRegister(activity, true);
    }

    /**
     * Setup is skipped when the current login page is a finger login page or DebugConfig reports
     * no matching finger. In every branch the activity is finished only when needFinish is true
     * and it is not null.
     */
    public static void checkFingerRegister(final Activity activity, boolean needFinish) {
        if (isFingerLoginPage(activity)) {
            finishActivityIf(activity, needFinish);
            LogUtil2.log(TAG, "login has callback so not register finger");
            return;
        }
        if (!DebugConfig.hasMatchingFinger()) {
            finishActivityIf(activity, needFinish);
            LogUtil2.log(TAG, "login not macth finger, so not guide");
            return;
        }
        // The setup screen is started with ACTION_SET_FINGER before the caller is finished.
        PassportFingerLoginActivity.startSetFinger(activity, PassportFingerLoginActivity.ACTION_SET_FINGER);
        finishActivityIf(activity, needFinish);

    }

    private static final String TAG = "FingerLoginHelper ";

    /**
     * Sends the result through LocalBroadcastManager, so only receivers in this app's process
     * registered for "IPassport.BroadCast.Finger.Register" get it. The value is in the
     * KEY_FINGER_RESULT extra, and the callers shown send only "FINGER_SET_RESULT_SUCCESS".
     */
    public static void sendFingerResult(Context context, String result) {
        Intent localBroadcast = new Intent();
        localBroadcast.setAction("IPassport.BroadCast.Finger.Register");
        localBroadcast.putExtra("KEY_FINGER_RESULT", result);
        LocalBroadcastManager.getInstance(context).sendBroadcast(localBroadcast);
    }

    //************************auth block************************//

    public static void loginWithFinger(BaseLoginActivity activity) {
        // needFingerAuth is false here, so a successful user check opens the re-SMS login page
        // instead of the finger prompt.
        loginWithFingerIfAvailable(activity, false);
    }

    /**
     * Marks finger auth as in progress before prompting. The prompt returns a UAF response string,
     * the literal "cancel" when the user aborts, or an empty string on failure.
     */
    public static void fingerLoginAuth(final BaseLoginActivity activity, final String phoneNum) {

        DebugConfig.setFingerAuthInProgress(true);

        final SmsVerifyManager smm = SmsVerifyManager.getInstance();

        FingerAuthApi.authenticate(SmsVerifyManager.getInstance().getFingerAppId(),
                SmsVerifyManager.getInstance().isFingerEnabled(), new ResponseCallback<String>() {
                    @Override
                    public void onResult(String uafResponse) {
                        // An empty result means the prompt failed: the loading bar is closed and a
                        // failure message is shown.
                        if (TextUtils.isEmpty(uafResponse)) {
                            activity.dismissLoadingBar();
                            PassportFacade.getModuleE().showMessage(activity, R.string.psdk_finger_auth_failed);
                        } else if (!"cancel".equals(uafResponse)) {
                            SmsVerifyManager.getInstance().setFingerResponse(uafResponse);
                            if (smm.needsSmsVerify()) {
                                LoginPingbackSender.send("get_sms", "sms_fingerchack");
                                sendFingerSms(activity, phoneNum, 33, "");
                            } else {
                                submitFingerLogin(activity, uafResponse, "");
                            }
                            // Returning here skips the finger_login cancel pingback, so that
                            // pingback fires only for the empty and "cancel" results.
                            return;
                        } else {
                            // For a user cancel, both the check_finger and the finger_login cancel
                            // pingbacks are sent.
                            activity.dismissLoadingBar();
                            LoginPingbackSender.send("psprt_cncl", "check_finger");
                        }
                        LoginPingbackSender.send("psprt_cncl", "finger_login");
                    }
                });
    }

    /**
     * Wraps the response as a JSON object with the single key "uafResponse" and verifies it
     * together with smskey, which is empty when no SMS step ran. Only success enables finger login
     * and closes the activity; failures leave it open behind a dialog or message.
     */
    public static void submitFingerLogin(final BaseLoginActivity activity, final String uafResponse, String smskey) {
        Map<String, Object> map = new HashMap<>();

        map.put("uafResponse", uafResponse);

        DebugConfig.verifyFingerLogin(smskey, new JSONObject(map).toString(), new PassportRequestCallback() {
            @Override
            public void onSuccess() {
                LoginPingbackSender.send("", "finger_login0k");
                LoginStepLog.log(PassportFingerLoginActivity.TAG);

                DebugConfig.setFingerLoginEnabled(true);
                activity.dismissLoadingBar();
                activity.finish();

                LogUtil2.log(TAG, "login by finger success");
            }

            @Override
            public void onFail(String code, String msg) {
                activity.dismissLoadingBar();

                // P00908 gets the dialog variant with the "accguard_unprodevlogin" page; every
                // other code gets a plain message dialog with no dismiss action.
                if ("P00908".equals(code)) {
                    DialogUtils.show(activity, msg, "accguard_unprodevlogin");
                } else {
                    DialogUtils.show(activity, msg, (DialogInterface.OnDismissListener) null);
                }
            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
                PassportFacade.getModuleE().showMessage(activity, R.string.psdk_tips_network_fail_and_try);
            }
        });

    }

    /**
     * One instance per SMS request. The progress dialog starts null, is created on the first
     * onSmsCodeSent, and is dismissed by every other callback when present, each of which also
     * closes the loading bar.
     */
    static class FingerSmsCallback implements SmsCallback {

        /**
         * 下个页面的参数
         */
        String phoneNumber;
        /**
         * Read from UserDataHolder when the request is made and handed to the verify page, so the
         * page shows the same area code the code was sent to.
         */
        String areaCode;

        FingerLoadingDialog dialog;
        BaseLoginActivity activity;
        /**
         * Page name used for pingbacks and as the dialog's fragment tag; the SMS callers in this
         * file pass an empty string.
         */
        String rpage;

        public FingerSmsCallback(BaseLoginActivity activity, String phoneNumber, String areaCode, int action, String rpage) {
            this.activity = activity;
            this.phoneNumber = phoneNumber;
            this.areaCode = areaCode;
            this.action = action;
            this.rpage = rpage;
        }

        @Override
        public void onSuccess() {
            if (null != dialog) {
                dialog.dismiss();
            }
            activity.dismissLoadingBar();
            PassportFacade.getModuleE().showMessage(activity, R.string.psdk_phone_email_register_vcodesuccess);

            LoginStepReporter.report(activity);

            // 到输入框
            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", phoneNumber);
            bundle.putString("areaCode", areaCode);
            // Maps the request action to the verify page's action, for example 32 to 13 and 33 to
            // 14. Any other action puts no page_action_vcode in the bundle.
            if (action == 32) {
                bundle.putInt("page_action_vcode", 13);
            } else if (action == 33) {
                bundle.putInt("page_action_vcode", 14);
            }
            // The verify state is reset before page 36 opens with this bundle.
            AccountConfig.getInstance().setVerifyState(false);
            activity.jumpToSmsVerifyPage(activity,
                    36, true, bundle);

            // Only the dedicated finger activity is closed; other login screens stay below the
            // verify page.
            if (activity instanceof PassportFingerLoginActivity) {
                activity.finish();
            }

        }

        @Override
        public void onSmsCodeSent(String message) {
            activity.dismissLoadingBar();

            // A resend while the dialog is up replaces its text instead of stacking a second
            // dialog.
            if (null != dialog) {
                dialog.updateMessage(message);
            } else {
                dialog = FingerLoadingDialog.newInstance(TAG, rpage);
                dialog.show(activity.getSupportFragmentManager(), rpage);
            }
        }

        @Override
        public void onFail(String code, String msg) {

            if (null != dialog) {
                dialog.dismiss();
            }
            activity.dismissLoadingBar();

            // Unlike the network and limit paths, the failure dialog receives the server code and
            // rpage.
            DialogUtils.show(activity, msg, code, rpage);
        }

        @Override
        public void onNetworkError() {
            if (null != dialog) {
                dialog.dismiss();
            }
            activity.dismissLoadingBar();
            PassportFacade.getModuleE().showMessage(activity, R.string.psdk_tips_network_fail_and_try);
        }

        @Override
        public void onOverLimit() {
            if (null != dialog) {
                dialog.dismiss();
            }
            activity.dismissLoadingBar();
            LoginPingbackSender.send("psprt_P00174", rpage);
            PassportFacade.getModuleE().showMessage(activity, R.string.psdk_sms_over_limit_tips);
        }

        @Override
        public void onNeedVerify() {
            if (null != dialog) {
                dialog.dismiss();
            }
            activity.dismissLoadingBar();
            LoginPingbackSender.send("psprt_P00107", rpage);

            // This local action shadows the field and maps the request action for the reporter: 33
            // becomes 30001, 32 becomes 30000, and anything else becomes 0.
            int action = 0;
            if (this.action == 33) {
                action = 30001;
            } else if (this.action == 32) {
                action = 30000;
            }

            LoginStepReporter.report(activity, null, action);
        }

        int action;
    }

    /**
     * Same as sendFingerSms except that an access token goes with the request and the caller
     * chooses rpage.
     */
    public static void sendFingerVerification(BaseLoginActivity activity, String mobile,
                                              String accessToken, int action, String rpage) {
        String areaCode;
        areaCode = UserDataHolder.getAreaCode();
        SmsVerifyManager.getInstance().requestSmsCode(action, mobile, areaCode, accessToken, new FingerSmsCallback(activity, mobile, areaCode, action, rpage));
    }

    /**
     * Requests a code without a token. The area code is read once and shared with the callback, so
     * the request and the next page agree.
     */
    public static void sendFingerSms(BaseLoginActivity activity, String phoneNumber, final int action, String rpage) {
        String areaCode = UserDataHolder.getAreaCode();
        SmsVerifyManager.getInstance().requestSmsCode(action, phoneNumber, areaCode,
                new FingerSmsCallback(activity, phoneNumber, areaCode, action, rpage));
    }

    //*************************user block***********************//

    public static void loginWithFingerIfAvailable(final BaseLoginActivity activity, boolean needFingerAuth) {
        // uid and phone are read only after canUseFingerLogin has confirmed that both are
        // non-empty.
        if (canUseFingerLogin()) {
            String uid = UserDataHolder.getUid();
            String phone = UserDataHolder.getLastPhoneNumber();
            loginWithFingerUser(activity, needFingerAuth, uid, phone);
        }
    }

    /**
     * 登录的入口
     */
    public static void loginWithFingerUser(final BaseLoginActivity activity, final boolean needFingerAuth, String uid, final String phone) {
        // fromUpdateUafKey is false, so a failed user check only closes the loading bar, with no
        // dialog.
        checkFingerLoginUser(activity, needFingerAuth, uid, phone, false);
    }

    /**
     * Shows the loading bar first, and every callback closes it. On success, needFingerAuth picks
     * between the finger prompt with this phone and the re-SMS login page.
     */
    public static void checkFingerLoginUser(final BaseLoginActivity activity,
                                            final boolean needFingerAuth, String uid,
                                            final String phone, final boolean fromUpdateUafKey) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        DebugConfig.checkFingerUser(uid, "", new PassportRequestCallback() {
            @Override
            public void onSuccess() {
                activity.dismissLoadingBar();
                if (needFingerAuth) {
                    fingerLoginAuth(activity, phone);
                } else {
                    showFingerSmsVerify(activity);
                }
            }

            @Override
            public void onFail(String code, String msg) {
                activity.dismissLoadingBar();
                // This flag only decides whether a server failure is shown; network errors are
                // always silent here.
                if (fromUpdateUafKey) {
                    DialogUtils.show(activity, msg, (DialogInterface.OnDismissListener) null);
                }
            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
            }
        });

    }

    /**
     * Checks run in a fixed order and only the first failing reason is logged. For example, a
     * showing finger dialog is reported even when login is also disabled. The method returns true
     * only when all five checks pass.
     */
    public static boolean canUseFingerLogin() {
        String errMsg = "";
        if (DebugConfig.isFingerDialogShowing()) {
            errMsg = "finger login dialog has show already ";
        } else if (!DebugConfig.isFingerLoginEnabled()) {
            errMsg = "requestFingerLogin not enable ";
        } else if (TextUtils.isEmpty(UserDataHolder.getUid())) {
            errMsg = "uid is null , so return";
        } else if (TextUtils.isEmpty(UserDataHolder.getLastPhoneNumber())) {
            errMsg = "lastUserPhoneNum is null , so return";
        } else if (!DebugConfig.isFingerUseful()) {
            errMsg = "current finger is not useful";
        } else {
            return true;
        }
        LogUtil2.log(TAG, errMsg);
        return false;
    }

    public static void enableFingerLoginIfNeeded() {
        // The check and the enable run together inside the runnable handed to the module's execute
        // call, not on the caller's thread.
        PassportFacade.getModuleE().execute(new Runnable() {
            @Override
            public void run() {
                if (!DebugConfig.isFingerLoginEnabled()) {
                    DebugConfig.enableFingerLogin();
                }
            }
        });
    }

    /**
     * Page types 7, 17 and 30 count as finger login pages. A LiteLoginActivity also counts when
     * its intent's actionid extra is 17; the default is 1 when the extra is absent. A null intent
     * gives false.
     */
    private static boolean isFingerLoginPage(Activity activity) {
        if (AccountConfig.getInstance().getLoginPageType() == 7
                || AccountConfig.getInstance().getLoginPageType() == 17
                || AccountConfig.getInstance().getLoginPageType() == 30) {
            return true;
        }
        if (activity instanceof LiteLoginActivity) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                return (CommonUtils.getIntValue(intent, "actionid", 1) == 17);
            }
        }

        return false;
    }

    private static void finishActivityIf(Activity activity, boolean needFinish) {
        if (needFinish && activity != null) {
            activity.finish();
        }
    }


    ////////////  register fingerKey    /////////////

    public static void registerFinger(final BaseLoginActivity activity, final String accessToken) {
        // Asks the server first with accessToken (null when started from the guide dialog), and
        // only on success registers a local key with FingerAuthApi.
        DebugConfig.requestFingerRegister(accessToken, new PassportRequestCallback() {
            @Override
            public void onSuccess() {
                activity.dismissLoadingBar();
                FingerAuthApi.registerFingerKey(SmsVerifyManager.getInstance().getFingerAppId(),
                        SmsVerifyManager.getInstance().isFingerEnabled(), new ResponseCallback<String>() {
                            @Override
                            public void onResult(String result) {
                                // A non-empty result other than "cancel" is submitted, and the
                                // return skips the finish below; submitFingerRegistration finishes
                                // the activity itself once the server answers.
                                if (!TextUtils.isEmpty(result)) {
                                    if (!"cancel".equals(result)) {
                                        submitFingerRegistration(activity, result);
                                        return;
                                    } else {
                                        LoginPingbackSender.send("psprt_cncl", "check_finger");
                                        activity.dismissLoadingBar();
                                    }
                                } else {
                                    activity.dismissLoadingBar();
                                    PassportFacade.getModuleE().showMessage(activity, R.string.psdk_finger_set_failed);
                                }
                                // Both cancel and an empty result close the activity here.
                                activity.finish();
                            }
                        });
            }

            @Override
            public void onFail(String code, String msg) {

                // P01100 asks for an SMS code with action 32 to UserDataHolder's phone number
                // rather than the last login phone. The loading bar stays up until
                // FingerSmsCallback closes it.
                if ("P01100".equals(code)) {
                    String phoneNumber = UserDataHolder.getPhoneNumber();
                    LoginPingbackSender.send("get_sms", "sms_fingerchack");
                    sendFingerSms(activity, phoneNumber, 32, "");
                } else {
                    activity.dismissLoadingBar();
                    // The activity closes only after the user dismisses the error dialog.
                    DialogUtils.show(activity, msg, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            activity.finish();
                        }
                    });
                }

            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
                PassportFacade.getModuleE().showMessage(activity, R.string.psdk_tips_network_fail_and_try);
                activity.finish();
            }
        });
    }

    /**
     * Does nothing when no last phone is stored. The bundle marks the page as opened from login
     * (30002). AccountBaseActivity is checked first, and any other activity type gets no page.
     */
    private static void showFingerSmsVerify(BaseLoginActivity activity) {
        String lastPhone = UserDataHolder.getLastPhoneNumber();
        if (!TextUtils.isEmpty(lastPhone)) {
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_FINGER_FROM, FROM_LOGIN);
            if (activity instanceof AccountBaseActivity) {
                ((AccountBaseActivity) activity).routeToPage(AccountBaseActivity.PageId.LOGIN_RESMS.ordinal(), true, bundle);
            } else if (activity instanceof LiteLoginActivity) {
                LiteReSmsLoginDialog.showWithArgs(activity, bundle);
            }
        }
    }

    /**
     * Shows its own loading bar because registerFinger closed the previous one before the key
     * prompt.
     */
    private static void submitFingerRegistration(final BaseLoginActivity activity, String uafResponse) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        Map<String, Object> map = new HashMap<>();
        map.put("uafResponse", uafResponse);

        DebugConfig.submitFingerRegister(new JSONObject(map).toString(), new PassportRequestCallback() {
            @Override
            public void onSuccess() {
                activity.dismissLoadingBar();
                LoginPingbackSender.send("", "open_fingerok");
                String nickname = UserDataHolder.getNickname();
                String message = activity.getString(R.string.psdk_set_finger_success, nickname);
                PassportFacade.getModuleE().showMessage(activity, message);

                // Finger login is enabled before the success broadcast goes out and before the
                // activity finishes.
                DebugConfig.setFingerLoginEnabled(true);
                sendFingerResult(activity, "FINGER_SET_RESULT_SUCCESS");

                activity.finish();
            }

            @Override
            public void onFail(String code, String message) {
                activity.dismissLoadingBar();
                DialogUtils.show(activity, message, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        activity.finish();
                    }
                });

            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
                PassportFacade.getModuleE().showMessage(activity, R.string.psdk_tips_network_fail_and_try);
                activity.finish();
            }
        });
    }

    /**
     * Key and value placed in the re-SMS page's bundle by showFingerSmsVerify.
     */
    private static final String KEY_FINGER_FROM = "KEY_FINGER_FROM";
    private static final int FROM_LOGIN = 30002;
}
