/*
 * Hosts the lite login flow and decides, from the actionid extra and the stored login state, which
 * login dialog or page to show first. For the default action with no user logged in, a past SMS
 * login leads to re-SMS login or to registration. Otherwise tryQuickLogin races a phone number
 * prefetch against a timer, and timedOut and prefetchDone let whichever finishes first route the
 * user through routeByPhoneResult. finish drops the exit animation and broadcasts a local finish
 * event, and lifecycle callbacks are forwarded to the passport module listener.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

public class LiteLoginActivity extends BaseLoginActivity {

    /**
     * Set by the prefetch timer; after that, late prefetch results are only reported and no longer
     * route the user.
     */
    private boolean timedOut = false;
    /**
     * Set when a prefetch result routes the user, so the timer's timeout then does nothing.
     */
    private boolean prefetchDone = false;

    private void tryQuickLogin() {
        // Without mobile login support the user goes straight to the failure route.
        if (PassportFacade.getModuleD().sdkLogin().isMobileLoginSupported(this)) {
            if (AccountConfig.getInstance().hasPrefetchedPhone()) {
                // A phone that is already prefetched needs no request and no timer.
                routeByPhoneResult(true);
            } else {
                showLoginLoadingBar(getString(org.velreren.android.video.ui.account.R.string.psdk_on_loading));
                final long startTime = System.currentTimeMillis();
                // The timer starts before the request is sent, so the timeout counts from here.
                prefetchPhoneNumber();
                ICommunication<PassportExBean> communication = ModuleManager.getInstance().getPassportModule();
                PassportExBean bean = PassportExBean.obtain(311);
                bean.context = this;
                // A result arriving after the timer has already routed the user is only reported.
                communication.sendDataToModule(bean, new Callback<Object>() {
                    // onSuccess counts as a prefetch success; onFail below counts as a failure.
                    @Override
                    public void onSuccess(Object bean) {
                        if (!timedOut) {
                            prefetchDone = true;
                            LogUtil2.log("AccountBaseActivity", "prefetch phone success time is %d", Long.valueOf(System.currentTimeMillis() - startTime));
                            routeByPhoneResult(true);
                        } else {
                            LoginPingbackSender.sendPingback("quick_getphoneex");
                        }
                    }

                    @Override
                    public void onFail(Object object) {
                        if (!timedOut) {
                            prefetchDone = true;
                            LogUtil2.log("AccountBaseActivity", "prefetch phone fail time is %d", Long.valueOf(System.currentTimeMillis() - startTime));
                            routeByPhoneResult(false);
                        } else {
                            LoginPingbackSender.sendPingback("quick_getphoneex");
                        }
                    }
                });
            }
        } else {
            routeByPhoneResult(false);
        }
    }

    /**
     * Carries the action id that onCreate reads, which defaults to 1 when the extra is absent.
     */
    public static void start(Activity activity, int actionId) {
        Intent intent = new Intent(activity, LiteLoginActivity.class);
        intent.putExtra("actionid", actionId);
        activity.startActivity(intent);
    }

    private void routeByPhoneResult(boolean success) {
        dismissLoadingBar();
        UserInfo userInfo = PassportFacade.getUserInfo();
        String account = userInfo.getUserAccount();
        if (success) {
            if (CommonUtils.isEmpty(account)) {
                LiteMobileLoginDialog.showDialog(this);
            } else {
                String phone = PhoneFormatter.formatPhone(userInfo.getAreaCode(), account);
                String last = AccountConfig.getInstance().getPrefetchedPhone();
                if (last.contains(phone) || phone.equals(last) || account.contains("@")) {
                    LiteMobileLoginDialog.showDialog(this);
                } else if (!TextUtils.isEmpty(userInfo.getAreaCode())) {
                    LiteReSmsLoginDialog.showDialog(this);
                } else {
                    OtherLoginNavigator.show(this);
                }
            }
        } else if (TextUtils.isEmpty(userInfo.getAreaCode()) || account.contains("@")) {
            OtherLoginNavigator.show(this);
        } else {
            LiteReSmsLoginDialog.showDialog(this);
        }
    }

    private void prefetchPhoneNumber() {
        // Falls back to the non-prefetched route if the phone prefetch is still pending when the timer ends.
        PrefetchTimer timer = new PrefetchTimer(3000L, 1000L);
        timer.setTimerListener(new PrefetchTimer.TimerListener() {
            @Override
            public void onTimeout() {
                LogUtil2.log("AccountBaseActivity", "prefetch phone is over 2s");
                timedOut = true;
                // Routes only when no prefetch result has already done so.
                if (!prefetchDone) {
                    routeByPhoneResult(false);
                }
            }
        });
        timer.start();
    }

    private void goToLoginEntry() {
        // Marks the flow as coming from lite login before showing the entry page.
        AccountConfig.getInstance().setFromLiteLogin(true);
        AccountConfig.getInstance().setSkipLiteEntry(false);
        LiteEntryNavigator.show(this);
    }

    private void finishWithDeviceResult() {
        Bundle b = new Bundle();
        b.putBoolean("isSetPrimaryDevice", false);
        // Reports the page step, then closes the activity.
        LoginStepReporter.openPage(this, 9, false, -1);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Removes the exit animation. The local broadcast tells listeners the lite flow ended, and
        // it fires on every finish call, including the ones the dialogs make.
        overridePendingTransition(0, 0);
        Intent intent = new Intent("IPassportAction.BroadCast.LITE_FINISH");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void jumpToPageId(int pageId) {
        // Only 6000 and 6001 are handled; any other page id is ignored.
        switch (pageId) {
            case 6000:
                goToLoginEntry();
                break;
            case 6001:
                finishWithDeviceResult();
                break;
            default:
                break;
        }
    }

    @Override
    public void jumpToSmsVerifyPage(Context context, int pageAction, boolean needToast, Bundle bundle) {
        // Shows SMS verification as a fragment inside this activity, under the same tag the re-SMS
        // dialog uses.
        SmsVerifyFragment.show(getSupportFragmentManager(), "LiteSmsVerifyUI", bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugConfig.setEnabled(false);
        FingerLoginHelper.enableFingerLoginIfNeeded();
        // Registered here and unregistered in onDestroy.
        ActivityLifecycleHelper.from(this).register();
        int actionId = CommonUtils.getIntExtra(getIntent(), "actionid", 1);
        // Login state from an earlier entry is cleared unless this action needs it: 17 keeps the
        // action listener, and 34 keeps direct login and the login callback.
        if (actionId != 17) {
            AccountConfig.getInstance().setLoginActionListener(null);
        }
        if (actionId != 34) {
            AccountConfig.getInstance().setDirectLogin(false);
            AccountConfig.getInstance().setLoginCallback(null);
        }
        switch (actionId) {
            case 16:
                LiteEntryNavigator.show(this);
                break;
            case 32:
                LoginNavigator.showNormalLogin(this);
                break;
            case 34:
                LoginNavigator.showMobileLogin(this);
                break;
            // Any other id, including the default 1: a logged-in user closes at once; a recorded
            // SMS login leads to re-SMS when finger login can be used and to registration
            // otherwise; with no record, quick login is tried.
            default:
                if (PassportFacade.isLoggedIn()) {
                    finish();
                } else {
                    if (LoginStepLog.hasSmsLoginRecord()) {
                        if (FingerLoginHelper.canUseFingerLogin()) {
                            LiteReSmsLoginDialog.showDialog(this);
                        } else {
                            RegisterNavigator.show(this);
                        }
                    } else {
                        tryQuickLogin();
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityLifecycleHelper.from(this).unregister();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards pause and resume to the passport module listener.
        PassportFacade.getModuleD().listener().onActivityPaused(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        PassportFacade.getModuleD().listener().onActivityResumed((Context) this);
    }

}
