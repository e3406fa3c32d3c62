/*
 * A singleton that confirms a registration and routes on the result. confirmRegister sends the
 * stored uid and phone. On success, showRegisterRequest sends the verify token and then hands over
 * to FingerLoginHelper.guideFingerRegister. Error codes route elsewhere: P00223 runs
 * routeAfterRegister on the ConfigModel type, P00807 and P00801 jump to pages 6000 and 6001, and
 * P00908 shows a dialog. When the activity is a WXEntryActivity, most end paths also finish it.
 */
package com.iqiyi.wow;

import android.content.DialogInterface;

import com.velreren.video.wxapi.WXEntryActivity;

import org.velreren.android.video.ui.account.R;

public class RegisterLoginHelper {

    private RegisterLoginHelper() {
    }

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final RegisterLoginHelper INSTANCE = new RegisterLoginHelper();

    public static RegisterLoginHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Action reported to LoginStepReporter for the complete-registration step.
     */
    private static final int ACTION_COMPLET_REGISTER = 30003;

    /**
     * Every verify route here leads to the complete-registration step.
     */
    private void openVerifyPage(BaseLoginActivity activity, int pageAction) {
        openCompleteRegister(activity);

    }

    /**
     * On success, guideFingerRegister finishes the activity whether or not the finger setup screen
     * opens.
     */
    private void showRegisterRequest(final BaseLoginActivity activity, String token) {
        activity.showLoginLoadingBar(null);
        PassportFacade.requestWithFlag(true, "", "", token, new PassportRequestCallback() {
            @Override
            public void onSuccess() {
                activity.dismissLoadingBar();
                FingerLoginHelper.guideFingerRegister(activity);
            }

            @Override
            public void onFail(String code, String msg) {
                activity.dismissLoadingBar();

                // The pingback takes the code wrapped in a one-element array, with the page name
                // as its first argument.
                String[] strMsgInfo = new String[1];
                strMsgInfo[0] = code;
                LoginPingbackSender.send(activity.getRpage(), strMsgInfo);

                DialogUtils.show(activity, msg, code, activity.getRpage(), new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (activity instanceof WXEntryActivity) {
                            activity.finish();
                        }
                    }
                });

            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();

                LoginPingbackSender.send("psprt_timeout", activity.getRpage());
                PassportFacade.getModuleE().showMessage(activity, R.string.psdk_tips_network_fail_and_try);

                if (activity instanceof WXEntryActivity) {
                    activity.finish();
                }
            }
        });
    }

    private void handleRegisterNext(BaseLoginActivity activity, String uid, String token, boolean registPhoneExists) {
        routeAfterRegister(activity);
    }

    /**
     * A null model does nothing. Type 0 runs the register request and then falls into the
     * complete-registration step, types 1 and 2 only open that step, type 3 shows the
     * password-level hint, and any other type does nothing.
     */
    private void routeAfterRegister(BaseLoginActivity activity) {
        ConfigModel model = AccountConfig.getInstance().getConfigModel();
        if (null == model) {
            return;
        }

        switch (model.getType()) {
            case 0:
                routeWithPhone(activity);
                // falls through
            case 1:
            case 2:
                openVerifyPage(activity, model.getAction());
                break;
            case 3:
                showPwdLevelHint(activity);
                break;
        }
    }

    private void routeWithPhone(BaseLoginActivity activity) {
        String token = AccountConfig.getInstance().getVerifyToken();
        showRegisterRequest(activity, token);
    }


    /**
     * The pending token is cleared right after it is read, so it is reported once; a second call
     * reports null. 37 is passed along with the action.
     */
    private void openCompleteRegister(BaseLoginActivity activity) {
        String pendingToken = SmsVerifyManager.getInstance().getPendingToken();
        SmsVerifyManager.getInstance().setPendingToken(null);
        LoginStepReporter.report(activity, null, ACTION_COMPLET_REGISTER, pendingToken, 37);
    }


    private void showPwdLevelHint(final BaseLoginActivity activity) {
        DialogUtils.show(activity, activity.getString(R.string.psdk_inspect_pwd_level3), new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (activity instanceof WXEntryActivity) {
                    activity.finish();
                }
            }
        });

    }

    /**
     * The uid comes from AccountConfig and the phone from SmsVerifyManager; both must be stored
     * before this is called.
     */
    public void confirmRegister(final BaseLoginActivity activity) {
        LogUtil2.log("RegisterLoginHelper--->", "confirm register");
        activity.showLoginLoadingBar(null);
        String uid = AccountConfig.getInstance().getRegisterUid();
        String phoneNumber = SmsVerifyManager.getInstance().getRegisterPhone();

        SmsVerifyManager.getInstance().confirmRegister(uid, phoneNumber, new PassportRequestCallback() {

            @Override
            public void onSuccess() {
                activity.dismissLoadingBar();
                String token = AccountConfig.getInstance().getVerifyToken();
                showRegisterRequest(activity, token);
            }

            @Override
            public void onFail(String code, String msg) {
                activity.dismissLoadingBar();
                // P00223 takes the ConfigModel routing, with the phone marked as already existing.
                if ("P00223".equals(code)) {
                    handleRegisterNext(activity, "", "", true);
                } else if ("P00807".equals(code)) {
                    // Verify state is set and the password flag cleared before page 6000 opens.
                    AccountConfig.getInstance().setVerifyState(true);
                    AccountConfig.getInstance().setPasswordFlag(false);
                    activity.jumpToPageId(6000);

                    if (activity instanceof WXEntryActivity) {
                        activity.finish();
                    }
                } else if ("P00908".equals(code)) {
                    // This branch shows the message with the page name but does not finish a
                    // WXEntryActivity.
                    DialogUtils.show(activity, msg, activity.getRpage());

                } else if ("P00801".equals(code)) {
                    activity.jumpToPageId(6001);

                    if (activity instanceof WXEntryActivity) {
                        activity.finish();
                    }
                } else {
                    DialogUtils.show(activity, msg, code, "", new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (activity instanceof WXEntryActivity) {
                                activity.finish();
                            }
                        }
                    });
                }
            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
                PassportFacade.getModuleE().showMessage(activity, R.string.psdk_tips_network_fail_and_try);

                if (activity instanceof WXEntryActivity) {
                    activity.finish();
                }
            }
        });
    }

}
