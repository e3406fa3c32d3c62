/*
 * Hosts the passport login and account-management flow in one activity that swaps registered pages
 * into a single container. A restored instance reads its saved page id and sets up the window at
 * once. A fresh instance sets up the window only when the interflow check reports that no
 * interflow is shown. onNewIntent inflates the layout once and copies the intent extras into
 * fields and the shared PassportFlowLauncher singleton. It lets the page delegate claim or
 * redirect the intent, then routes the action id through dispatchActionId when a user is logged
 * in, or through dispatchIntentAction otherwise. Phone prefetch races a callback against a
 * countdown timer, and two shared flags decide which side picks the next page.
 */
package org.velreren.android.video.ui.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.iqiyi.passportsdk.LoginResultHolder;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.login.PassportFlowLauncher;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.pwd.ModifyPwdCallHolder;
import com.iqiyi.passportsdk.utils.AspectClosure;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportSettings;
import com.iqiyi.passportsdk.utils.PingbackSender;
import com.iqiyi.passportsdk.utils.WindowClassLoader;
import com.iqiyi.pui.DefaultPhoneAccountDelegate;
import com.iqiyi.pui.PhoneAccountDelegate;
import com.iqiyi.pui.login.PwdLoginPage;
import com.iqiyi.pui.login.helper.LoginInitHelper;
import com.iqiyi.routeapi.router.page.PagePath;
import com.velreren.baselib.immersion.ImmersionBar;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.base.PassportBaseActivity;
import org.velreren.android.video.ui.account.helper.PassportHelper;
import org.velreren.android.video.ui.account.interflow.InterflowActivity;
import org.velreren.basecore.widget.CircleLoadingView;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.qyskin.SkinManager;
import org.velreren.video.qyskin.view.SkinStatusBar;
import org.velreren.video.router.annotation.RouterMap;

import psdk.v.OWV;
import psdk.v.PRL;
import psdk.v.PSTB;

/**
 * Makes the activity reachable through the passport route value, the listed registry keys and the
 * login page path. However it is reached, the flow shown here starts in onCreate and reaches
 * onNewIntent through initWindow.
 */
@RouterMap(registry = {
        "103_101", "103_115", "103_121", "103_126", "103_125", "103_129", "100_408", "100_409",
        "103_132", "103_133", "103_119", "103_145", "103_134", "103_158", "103_159"
}, value = "iqiyi://router/passport")
@Route(path = PagePath.LOGIN)
public class PhoneAccountActivity extends PassportBaseActivity {
    // Bound in initViews, so it stays null until onNewIntent first inflates the layout;
    // setTitleRes checks for that.
    PSTB titleBar;
    // Shown while a phone prefetch is running, and hidden by whichever of the prefetch callback or
    // the timer acts first.
    PRL loadingView;
    // Also serves as the marker that the layout was inflated. onNewIntent inflates only while this
    // is null, so later intents reuse the same views.
    ViewGroup mainContainer;
    // Defaults to 1 when the intent has no "actionid" extra. A delegate redirect can overwrite it
    // with 7, and a reg_key can overwrite it again, before it is stored and dispatched.
    int actionId = 1;
    // Read from the intent. It is used only to look up the login type name shown in the failure
    // toast.
    int loginType = -1;
    // When true, showSnsLoginFailure shows the toast and jumps to SMS login, and
    // showDefaultLoginPage then skips its own page choice.
    boolean toastLoginFailed = false;
    TextView rightTextView;
    // -1 means no page to restore. It is read from saved state so that dispatchActionId's default
    // branch can show that page again.
    int currentPageId = -1;
    // Optional arguments taken from the intent. They are handed to the SMS verify page (action
    // 36), the QR verify page (action 44) and the SMS re-login page.
    Bundle keyBundle;
    // Created lazily; always reach it through getPageHelper so the factory choice is applied
    // exactly once.
    PhoneAccountDelegate pageHelper;
    // Replaced on every onNewIntent before dispatch. It may still be null in onDestroy if
    // onNewIntent never ran.
    OWV webHelper;
    // Set by the prefetch timer when it finishes. Once true, any later prefetch callback does
    // nothing.
    boolean prefetchOver = false;
    // Set by the prefetch callback when it acts first. Once true, the timer's finish listener does
    // nothing, so exactly one side picks the page.
    boolean prefetchDone = false;

    // Fills the page-id-to-class table through registerPageClasses, which then notifies the
    // delegate.
    @Override
    public void onStartLogin() {
        registerPageClasses();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the cached login-started flag before any branch, so each new instance starts with
        // it false.
        com.iqiyi.psdk.base.cache.LoginFlowCache.getInstance().setLoginStarted(false);
        // A restored instance skips the interflow check and goes straight to initWindow. The
        // restored page id is later used by dispatchActionId's default branch.
        if (savedInstanceState != null) {
            currentPageId = savedInstanceState.getInt("current_page_id", -1);
            initWindow();
        } else {
            final PhoneAccountActivity activity = this;
            // When the callback reports true, initWindow is not called here, so no layout is
            // inflated by this path.
            com.iqiyi.lite.interflow.InterflowChecker.check(this, new InterflowActivity.ResultCallback() {
                @Override
                public void onResult(boolean showInterflow) {
                    if (!showInterflow) {
                        activity.initWindow();
                    }
                }
            });
        }
    }

    // Resets third-party and init-helper state, paints the window white and, on API 24 and above,
    // lets the window draw the system bar backgrounds. It then runs the startup init and feeds the
    // launching intent through onNewIntent, so the first launch and later intents share one path.
    // Tracking is registered last.
    void initWindow() {
        com.iqiyi.passportsdk.thirdparty.helper.ThirdLoginState.setLoggingIn(false);
        LoginInitHelper.reset();
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        com.iqiyi.psdk.base.utils.PsdkStartup.init();
        // The layout is inflated inside onNewIntent, not in onCreate, so views exist only after
        // this call.
        onNewIntent(getIntent());

        LoginResultHolder.getClient().getActivityTracker().track(this);
    }

    // Needs the root layout to be set already, because every lookup here uses findViewById on it.
    void initViews() {
        titleBar = (PSTB) findViewById(R.id.skin_title_bar);
        rightTextView = titleBar.getRightTv();
        final PhoneAccountActivity activity = this;

        titleBar.setOnLogoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs PassportHelper.beforeBack before the title-bar back handling, so that hook
                // sees the current page before navigation changes it.
                PassportHelper.beforeBack(activity);
                activity.onTitleBackClick();
            }
        });
        loadingView = (PRL) findViewById(R.id.pr_on_loading);
        CircleLoadingView mCircleLoadingView = (CircleLoadingView) findViewById(R.id.loading_view);
        // The loading color comes from the SDK config string, parsed by
        // PassportSettings.parseColor.
        mCircleLoadingView.setLoadingColor(PassportSettings.parseColor(
                com.iqiyi.passportsdk.config.PsdkConfigProvider.getInstance().getConfig().loadingColor));
    }

    // A resId of 0 clears the title and hides the bar; any other value sets it and shows the bar.
    // Calls made before initViews are ignored.
    public void setTitleRes(int resId) {
        if (titleBar == null) {
            return;
        }
        if (resId == 0) {
            titleBar.setTitle(null);
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setTitle(resId);
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    // Unlike setTitleRes, this uses titleBar directly, so it may be called only after initViews
    // has run.
    public void setTitleText(String title){
        titleBar.setTitle(title);
        titleBar.setVisibility(View.VISIBLE);
    }

    // Registers the status bar mask and title bar with the skin manager under page_name. onDestroy
    // unregisters with the same "AccountBaseActivity" name, so the two names must stay identical.
    public void applySkin(final String page_name) {
        ImmersionBar.with(this).statusBarView(R.id.status_bar_mask).init();
        SkinStatusBar status_bar_mask = (SkinStatusBar) findViewById(R.id.status_bar_mask);
        status_bar_mask.setNeedNewUI(true);
        titleBar.setNeedNewUI(true);
        SkinManager.getInstance().register(page_name, status_bar_mask);
        SkinManager.getInstance().register(page_name, titleBar);
    }

    // Tears down the immersion bar and removes every skin registration made under page_name.
    public void resetSkin(final String page_name) {
        ImmersionBar.with(this).destroy();
        SkinManager.getInstance().unregister(page_name);
    }

    // Several ids share one class: LOGIN_PHONE, LOGIN_MAIL and LOGIN_REPWD map to PwdLoginPage,
    // LOGIN_SMS and REGISTER map to SmsLoginPage, and both SMS verify ids map to SmsVerifyPage.
    // This is why the prefetch fallbacks REGISTER and LOGIN_SMS open the same page class.
    void registerPageClasses() {
        registerPage(PassportPage.LOGIN_PHONE.ordinal(), PwdLoginPage.class);
        registerPage(PassportPage.LOGIN_MAIL.ordinal(), PwdLoginPage.class);
        registerPage(PassportPage.LOGIN_SMS.ordinal(), com.iqiyi.pui.login.SmsLoginPage.class);
        registerPage(PassportPage.LOGIN_REPWD.ordinal(), PwdLoginPage.class);
        registerPage(PassportPage.LOGIN_RESMS.ordinal(), com.iqiyi.pui.login.ReSmsLoginPage.class);
        registerPage(PassportPage.LOGIN_RESNS.ordinal(), com.iqiyi.pui.login.ReLoginPage.class);
        registerPage(PassportPage.LOGIN_QR_CODE.ordinal(), com.iqiyi.pui.login.QrLoginPage.class);
        registerPage(PassportPage.LOGIN_MOBILE.ordinal(), com.iqiyi.pui.login.MobileLoginPage.class);

        registerPage(PassportPage.VERIFY_QR_CODE.ordinal(), com.iqiyi.pui.verify.QrVerifyPage.class);
        registerPage(PassportPage.SNSLOGIN.ordinal(), com.iqiyi.pui.sns.SnsLoginPage.class);
        registerPage(PassportPage.REGISTER.ordinal(), com.iqiyi.pui.login.SmsLoginPage.class);
        registerPage(PassportPage.BIND_PHONE_NUMBER.ordinal(), com.iqiyi.pui.account.BindPhonePage.class);
        registerPage(PassportPage.VERIFY_DEVICE.ordinal(), com.iqiyi.pui.verify.DeviceVerifyPage.class);
        registerPage(PassportPage.PRIMARYDEVICE.ordinal(), com.iqiyi.wow.PrimaryDevicePage.class);
        registerPage(PassportPage.VERIFY_SMS_CODE.ordinal(), com.iqiyi.pui.verify.SmsVerifyPage.class);
        registerPage(PassportPage.VERIFY_SMS_CODE2.ordinal(), com.iqiyi.pui.verify.SmsVerifyPage.class);
        registerPage(PassportPage.VERIFY_DEVICE_H5.ordinal(), com.iqiyi.pui.verify.DeviceVerifyH5Page.class);
        registerPage(PassportPage.BIND_PHONE_H5.ordinal(), com.iqiyi.pui.account.BindPhoneH5Page.class);
        registerPage(PassportPage.VERIFICATION_PHONE_ENTRANCE.ordinal(), com.iqiyi.pui.verifyphone.VerifyPhoneEntrancePage.class);
        registerPage(PassportPage.INSPECT_SAFE_PAGE.ordinal(), com.iqiyi.pui.inspect.SafetyInspectPage.class);
        registerPage(PassportPage.VERIFY_EMAIL_CODE.ordinal(), com.iqiyi.pui.verify.EmailVerifyPage.class);

        registerPage(PassportPage.SETTING_PWD.ordinal(), com.iqiyi.pui.account.SetPwdPage.class);
        registerPage(PassportPage.MODIFY_PWD_ENTRANCE.ordinal(), com.iqiyi.pui.modifypwd.ModifyPwdEntrancePage.class);
        registerPage(PassportPage.MODIFY_PWD_APPLY.ordinal(), com.iqiyi.pui.modifypwd.ModifyPwdApplyPage.class);
        registerPage(PassportPage.MODIFY_PWD_EMAIL.ordinal(), com.iqiyi.pui.modifypwd.ModifyPwdEmailPage.class);
        registerPage(PassportPage.MODIFY_PWD_PHONE.ordinal(), com.iqiyi.pui.modifypwd.ModifyPwdPhonePage.class);
        registerPage(PassportPage.MODIFY_PWD_SENT.ordinal(), com.iqiyi.pui.modifypwd.ModifyPwdSentPage.class);
        registerPage(PassportPage.VERIFICATION_PHONE_SETPWD.ordinal(), com.iqiyi.pui.verifyphone.VerifyPhoneSetPwdPage.class);
        // Runs only after every registration above, so the delegate sees the complete table.
        getPageHelper().onPagesRegistered();
    }

    // Both launcher flags are cleared first, so state from an earlier flow cannot carry over.
    // fromAccountBase becomes true only when the "AccountBaseActivity" extra is true.
    void handleAccountBaseIntent(Intent intent) {
        PassportFlowLauncher.getInstance().setFromAccountBase(false);
        PassportFlowLauncher.getInstance().setVerifyPhoneState(false);

        if (intent.getBooleanExtra("AccountBaseActivity", false)) {
            PassportFlowLauncher.getInstance().setFromAccountBase(true);
        }

        showPage(PassportPage.VERIFICATION_PHONE_ENTRANCE.ordinal());
    }

    // Actions handled while a user is logged in
    void dispatchActionId(int actId) {
        Bundle bundle;
        switch (actId) {
            case -2:
                showPage(PassportPage.UNDERLOGIN.ordinal());
                return;
            case 1:
                // The default action id 1 means a logged-in user who arrives with no explicit
                // action sees a toast, and the activity closes.
                AspectClosure.showToast(this, getString(R.string.psdk_phone_my_account_has_login));
                finish();
                return;
            case 2:
                // The title bar is hidden only when a page id was restored; a fresh edit-info open
                // leaves the bar to onPageSelected.
                if (currentPageId != -1) {
                    titleBar.setVisibility(View.GONE);
                }
                openPage(PassportPage.EDIT_PERSONAL_INFO.ordinal(), actionId);
                return;
            case 3:
                jumpToInspectEmailPage();
                return;
            case 6:
                showPage(PassportPage.BAIDU_LOGIN.ordinal());
                return;
            case 8:
                showPage(PassportPage.BIND_PHONE_H5.ordinal());
                return;
            case 14:
            case 31:
                // Ids 14 and 31 share this branch and open PRIMARYDEVICE with isNeedRefreshData
                // set to true.
                bundle = new Bundle();
                bundle.putBoolean("isNeedRefreshData", true);
                openPage(PassportPage.PRIMARYDEVICE.ordinal(), bundle);
                return;
            case 15:
                // The modify-password call is stored in the holder before the entrance page is
                // shown. Cases 15 and 48 differ only in the value passed to ModifyPwdCall.create.
                ModifyPwdCallHolder.getInstance().setModifyPwdCall(ModifyPwdCall.create(0));
                showPage(PassportPage.MODIFY_PWD_ENTRANCE.ordinal());
                return;
            case 16:
                // Same flag reset as handleAccountBaseIntent, except that fromAccountBase is never
                // set back to true here.
                PassportFlowLauncher.getInstance().setFromAccountBase(false);
                PassportFlowLauncher.getInstance().setVerifyPhoneState(false);
                showPage(PassportPage.VERIFICATION_PHONE_ENTRANCE.ordinal());
                return;
            case 18:
                jumpToInspectAccountPage();
                return;
            case 19:
                bundle = new Bundle();
                bundle.putBoolean("isMdeviceChangePhone", true);
                openPage(PassportPage.CHANGE_PHONE.ordinal(), bundle);
                return;
            case 20:
                getPageHelper().handleExtraAction();
                return;
            case 22:
                PassportFlowLauncher.getInstance().setModifyPwdApply(true);
                showPage(PassportPage.MODIFY_PWD_APPLY.ordinal());
                return;
            case 36:
                openPage(PassportPage.VERIFY_SMS_CODE.ordinal(), keyBundle);
                return;
            case 37:
                openDeleteAccountPage();
                return;
            case 38:
                openSecurityQueryPage();
                return;
            case 41:
                replacePage(PassportPage.LOGIN_PHONE.ordinal(), null);
                return;
            case 43:
                getPageHelper().handlePendingAction();
                return;
            case 45:
                showPage(PassportPage.PENDANT_UI_PAGE.ordinal());
                return;
            case 48:
                ModifyPwdCallHolder.getInstance().setModifyPwdCall(ModifyPwdCall.create(6));
                showPage(PassportPage.MODIFY_PWD_ENTRANCE.ordinal());
                return;
            default:
                if (currentPageId != -1) {
                    showPage(currentPageId);
                    // Matches case 2, which also hides the title bar when the edit-info page is
                    // shown.
                    if (currentPageId == PassportPage.EDIT_PERSONAL_INFO.ordinal()) {
                        titleBar.setVisibility(View.GONE);
                    }
                    return;
                }
                showPage(PassportPage.UNDERLOGIN.ordinal());
        }
    }

    // Actions handled while no user is logged in
    void dispatchIntentAction(Intent intent, int action) {
        switch (action) {
            case 3:
                openPageWithStack(PassportPage.BIND_PHONE_NUMBER.ordinal(), true, null);
                return;
            case 4:
                // Sets the third-party entry before starting the prefetch path with isGoSms true,
                // so a fallback lands on the register or SMS login page.
                PassportFlowLauncher.getInstance().setThirdPartyEntry(3);
                onThirdPartyClick(true);
                return;
            case 6:
                showPage(PassportPage.BAIDU_LOGIN.ordinal());
                return;
            case 9:
                showPage(PassportPage.VERIFY_DEVICE.ordinal());
                return;
            case 10:
                PassportLog.log("AccountBaseActivity", "SMS_LOGIN");
                showPage(PassportPage.LOGIN_SMS.ordinal());
                return;
            case 11:
                // Ids 11, 12 and 13 all show QR login. They differ only in the rpage tag stored on
                // the launcher first.
                PassportFlowLauncher.getInstance().setQrRpage("qr_login");
                showPage(PassportPage.LOGIN_QR_CODE.ordinal());
                return;
            case 12:
                PassportFlowLauncher.getInstance().setQrRpage("accguard_unprodevlogin_QR");
                showPage(PassportPage.LOGIN_QR_CODE.ordinal());
                return;
            case 13:
                PassportFlowLauncher.getInstance().setQrRpage("accguard_loggedout_QR");
                showPage(PassportPage.LOGIN_QR_CODE.ordinal());
                return;
            case 15:
                ModifyPwdCallHolder.getInstance().setModifyPwdCall(ModifyPwdCall.create(0));
                showPage(PassportPage.MODIFY_PWD_ENTRANCE.ordinal());
                return;
            case 16:
                handleAccountBaseIntent(intent);
                return;
            // Ids 23, 24, 30 and 41 all replace the current page with password login, passing no
            // arguments.
            case 23:
            case 24:
            case 30:
            case 41:
                replacePage(PassportPage.LOGIN_PHONE.ordinal(), null);
                return;
            case 27:
                // The activity closes right after handing off to webHelper, so no page is shown
                // for this id.
                webHelper.doOtherLogin(this, false);
                finish();
                return;
            case 28:
                webHelper.showOtherLogin(this);
                return;
            case 29:
                showPage(PassportPage.VERIFY_DEVICE_H5.ordinal());
                return;
            case 33:
                PassportLog.log("AccountBaseActivity", "LOGIN_MOBILE");
                showPage(PassportPage.LOGIN_MOBILE.ordinal());
                return;
            case 36:
                openPage(PassportPage.VERIFY_SMS_CODE.ordinal(), keyBundle);
                return;
            case 38:
                openSecurityQueryPage();
                return;
            case 44:
                jumpToQrVerifyPage(false, false, keyBundle);
                return;
            case 48:
                ModifyPwdCallHolder.getInstance().setModifyPwdCall(ModifyPwdCall.create(6));
                showPage(PassportPage.MODIFY_PWD_ENTRANCE.ordinal());
                return;
            case 49:
                Bundle bundle = new Bundle();
                // The phone number and its encrypted flag come from the login flow cache, not from
                // the intent.
                bundle.putString("phoneNumber", com.iqiyi.psdk.base.cache.LoginFlowCache.getInstance().getPhoneNumber());
                bundle.putBoolean("phoneEncrypt", com.iqiyi.psdk.base.cache.LoginFlowCache.getInstance().isPhoneEncrypted());
                openPage(PassportPage.VERIFY_QR_CODE.ordinal(), bundle);
                return;
            default:
                showDefaultLoginPage();
        }
    }

    // If toastLoginFailed is true, showSnsLoginFailure has already jumped to SMS login, so nothing
    // more is chosen here. Otherwise a last login way of "LoginByQRCodeUI" shows QR login. When
    // re-login is not possible, the prefetch path runs with isGoSms false. In every other case
    // LOGIN_RESNS is shown.
    void showDefaultLoginPage() {
        showSnsLoginFailure();
        if (!toastLoginFailed) {
            if ("LoginByQRCodeUI".equals(WindowClassLoader.getLastLoginWay())) {
                showPage(PassportPage.LOGIN_QR_CODE.ordinal());
            } else if (!WindowClassLoader.canRelogin()) {
                onThirdPartyClick(false);
            } else {
                showPage(PassportPage.LOGIN_RESNS.ordinal());
            }
        }
    }

    // Opens the safety inspection page with the user email and page_action_vcode 2.
    void jumpToInspectEmailPage() {
        Bundle bundle = new Bundle();
        bundle.putString("email", PassportUtil.getUserEmail());
        bundle.putInt("page_action_vcode", 2);
        openPage(PassportPage.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    // Same target page as jumpToInspectEmailPage, but it also adds the phone number and area code
    // and passes page_action_vcode 12.
    void jumpToInspectAccountPage() {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", PassportUtil.getUserPhone());
        bundle.putString("areaCode", PassportUtil.getUserAreaCode());
        bundle.putString("email", PassportUtil.getUserEmail());
        bundle.putInt("page_action_vcode", 12);
        openPage(PassportPage.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    // Returns a fixed mode value of 2.
    @Override
    public int getPageMode() {
        return 2;
    }

    // An existing prefetch result skips the loading view and the timer. Otherwise both flags are
    // cleared so the previous race cannot block this one. The timer starts before the request,
    // then the two race. If the callback succeeds first, prefetchDone blocks the timer. If the
    // timer finishes first, prefetchOver makes the later callback a no-op.
    void prefetchPhone(final boolean isGoSms) {
        if (PassportHelper.isPhonePrefetched()) {
            checkPhoneAndLogin(isGoSms);
            return;
        }
        prefetchOver = false;
        prefetchDone = false;
        loadingView.setVisibility(View.VISIBLE);
        final long startTime = System.currentTimeMillis();

        startPrefetchTimer(isGoSms);
        final PhoneAccountActivity activity = this;
        PassportHelper.prefetchPhone(this, new Callback<Object>() {

            @Override
            public void onFail(Object o) {
                if (!activity.prefetchOver) {
                    activity.prefetchDone = true;
                    PassportLog.log("AccountBaseActivity", "prefetch phone fail time is %d", System.currentTimeMillis() - startTime);
                    loadingView.setVisibility(View.GONE);
                    // On failure with isGoSms the REGISTER page opens, which is the same
                    // SmsLoginPage class the timer fallback reaches through LOGIN_SMS.
                    if (isGoSms) {
                        showPage(PassportPage.REGISTER.ordinal());
                    } else {
                        jumpToSmsLogin();
                    }
                }
            }

            @Override
            public void onSuccess(Object data) {
                // A success whose data is not a String leaves prefetchDone false. The timer's
                // fallback then decides the page.
                if (!activity.prefetchOver && data instanceof String) {
                    activity.prefetchDone = true;
                    PassportLog.log("AccountBaseActivity", "prefetch phone success time is %d", System.currentTimeMillis() - startTime);
                    loadingView.setVisibility(View.GONE);
                    checkPhoneAndLogin(isGoSms);
                }
            }
        });
    }

    // Builds a PsdkCountDownTimer with 3000 and 1000 and acts only in its finish listener.
    // prefetchOver is set before checking prefetchDone, so a callback arriving afterwards is
    // ignored.
    void startPrefetchTimer(final boolean isGoSms) {
        com.iqiyi.pui.util.PsdkCountDownTimer time = new com.iqiyi.pui.util.PsdkCountDownTimer(3000, 1000);
        final PhoneAccountActivity activity = this;
        time.setOnFinishListener(new com.iqiyi.pui.util.PsdkCountDownTimer.OnFinishListener() {
            @Override
            public void onFinish() {
                activity.prefetchOver = true;
                if (!activity.prefetchDone) {
                    // A pingback is sent only when the timer wins, meaning the prefetch produced
                    // no usable result before the finish listener ran.
                    PingbackSender.click("quick_getphoneex");
                    loadingView.setVisibility(View.GONE);
                    PassportLog.log("AccountBaseActivity", "prefetch phone is over 2s");
                    if (isGoSms) {
                        showPage(PassportPage.LOGIN_SMS.ordinal());
                    } else {
                        jumpToSmsLogin();
                    }
                }
            }
        });
        time.start();
    }

    // When prefetch is not allowed, it takes the same fallback a failed prefetch would: REGISTER
    // for isGoSms, SMS login otherwise.
    public void onThirdPartyClick(boolean isGoSms) {
        PingbackSender.click("psprt_thirdbtn");
        if (PassportHelper.canPrefetchPhone(this)) {
            prefetchPhone(isGoSms);
        } else if (isGoSms) {
            showPage(PassportPage.REGISTER.ordinal());
        } else {
            jumpToSmsLogin();
        }
    }

    // Hands a bundle with action "webview", a null title and the url to the login client, which
    // decides how to open it.
    void openWebPage(String url) {
        Bundle bundles = new Bundle();
        bundles.putString("action", "webview");
        bundles.putString("title", null);
        bundles.putString("url", url);
        LoginResultHolder.getClient().handleAction(bundles);
    }

    // Does nothing when web views cannot be opened, and the activity stays on its current page.
    // Otherwise it picks the language variant, hands the page off and closes the activity.
    void openSecurityQueryPage() {
        if (com.iqiyi.passportsdk.utils.PassportEnv.canOpenWebView()) {
            String mSecurityQueryPage = isTraditionalChinese()
                    ? "https://m.passport.example/m/security/queryAndCancel?lang=tw&fc=baselineandroid&isHideNav=1"
                    : "https://m.passport.example/m/security/queryAndCancel?lang=cn&fc=baselineandroid&isHideNav=1";
            openWebPage(mSecurityQueryPage);
            finish();
        }
    }

    // Same pattern as openSecurityQueryPage for the delete-account page, including closing the
    // activity after the hand-off.
    void openDeleteAccountPage() {
        if (com.iqiyi.passportsdk.utils.PassportEnv.canOpenWebView()) {
            String mDeleteAccountPage = isTraditionalChinese()
                    ? "https://m.passport.example/m/security/deleteAccount?redirect=&lang=tw&fc=baselineandroid&isHideNav=1"
                    : "https://m.passport.example/m/security/deleteAccount?redirect=&lang=cn&fc=baselineandroid&isHideNav=1";
            openWebPage(mDeleteAccountPage);
            finish();
        }
    }

    // Calling equals on the literal means a null language counts as false, which selects the
    // simplified-Chinese URLs.
    boolean isTraditionalChinese() {
        return "zh_TW".equals(com.iqiyi.psdk.base.PsdkContext.getInstance().getLanguage());
    }

    // The delegate is notified first. RESULT_OK is set only when a pending login callback is
    // registered and a user is logged in; otherwise the result is left as it was.
    @Override
    public void finish() {
        getPageHelper().onFinish();
        if (PassportFlowLauncher.getInstance().getLoginCallback() instanceof com.iqiyi.passportsdk.login.PendingLoginCallback
                && LoginResultHolder.isLogin()) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the visible page id so that onCreate can restore it into currentPageId.
        outState.putInt("current_page_id", getCurrentPageId());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the delegate after the base class has handled it.
        getPageHelper().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Clears the stored action id, cached pages and prefetch state, so the next launch starts
        // clean. The pending callback rule mirrors the one in finish.
        super.onDestroy();
        resetSkin("AccountBaseActivity");
        PassportFlowLauncher.getInstance().setActionId(-1);
        com.iqiyi.pui.cleanup.PageCleaner.clear();
        // The pending callback is dropped only when the user is logged in by the time the activity
        // is destroyed.
        if (PassportFlowLauncher.getInstance().getLoginCallback() instanceof com.iqiyi.passportsdk.login.PendingLoginCallback
                && LoginResultHolder.isLogin()) {
            PassportFlowLauncher.getInstance().setLoginCallback(null);
        }
        PassportHelper.clearPrefetch();
        // webHelper is created only in onNewIntent, which does not run when the interflow check
        // kept the window from being set up.
        if (webHelper != null) {
            webHelper.release();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The first call inflates the root layout, binds views and registers the skin; later
        // intents skip this block.
        if (mainContainer == null) {
            setContentView(R.layout.psdk_main_phone_user_root);
            initViews();
            mainContainer = (ViewGroup) findViewById(R.id.mainContainer);
            setMainContainer(mainContainer);
            applySkin("AccountBaseActivity");
        }
        // The callback check below uses actionId as read from the intent, before any delegate
        // redirect or reg_key override.
        PassportFlowLauncher.getInstance().setLoginFlag(false);
        actionId = PassportSettings.getIntExtra(intent, "actionid", 1);
        loginType = PassportSettings.getIntExtra(intent, "loginType", -1);
        toastLoginFailed = PassportSettings.getBooleanExtra(intent, "toastLoginFailed", false);
        keyBundle = PassportSettings.getBundleExtra(intent, "key_bundle");

        // actions 17 and 30 keep the current login callback
        if (actionId != 17 && actionId != 30) {
            PassportFlowLauncher.getInstance().setLoginCallback(null);
        }

        // Two delegate checks run in order. RESULT_HANDLED ends processing, and RESULT_REDIRECT
        // forces actionId to 7, which neither dispatcher has a case for, so it reaches their
        // default branches.
        int pb = getPageHelper().checkIntent(intent);
        if (pb == PhoneAccountDelegate.RESULT_HANDLED) {
            return;
        }
        if (pb == PhoneAccountDelegate.RESULT_REDIRECT) {
            actionId = 7;
        }
        pb = getPageHelper().checkExtraIntent(intent);
        if (pb == PhoneAccountDelegate.RESULT_HANDLED) {
            return;
        }
        if (pb == PhoneAccountDelegate.RESULT_REDIRECT) {
            actionId = 7;
        }

        String rpage = PassportSettings.getStringExtra(intent, "rpage");
        String block = PassportSettings.getStringExtra(intent, "block");
        String rseat = PassportSettings.getStringExtra(intent, "rseat");
        String plug = PassportSettings.getStringExtra(intent, "plug");
        PassportFlowLauncher.getInstance().setRpage(rpage);
        PassportFlowLauncher.getInstance().setBlock(block);
        PassportFlowLauncher.getInstance().setRseat(rseat);
        PassportFlowLauncher.getInstance().setPlug(plug);
        // requestCode defaults to 0 when the extra is missing.
        PassportFlowLauncher.getInstance().setRequestCode(PassportSettings.getIntExtra(intent, "requestCode", 0));
        // Runs after the delegate checks, so an action id found in reg_key overrides a redirect's
        // 7.
        parseRegKey(intent);
        // Stored only after every override, so the launcher holds the same id that gets
        // dispatched.
        PassportFlowLauncher.getInstance().setActionId(actionId);
        webHelper = new OWV(this);
        // The login state at this moment decides which dispatcher interprets actionId.
        if (LoginResultHolder.isLogin()) {
            dispatchActionId(actionId);
        } else {
            dispatchIntentAction(intent, actionId);
        }
    }

    // A missing or empty reg_key, invalid JSON, a missing biz_params object or an empty biz_sub_id
    // each leave actionId unchanged. A parse error is only logged. The current actionId is passed
    // to the parser as the fallback value.
    void parseRegKey(Intent intent) {
        String regKey = PassportSettings.getStringExtra(intent, "reg_key");
        if (TextUtils.isEmpty(regKey)) {
            return;
        }
        JSONObject paramJson = null;
        try {
            paramJson = new JSONObject(regKey);
        } catch (JSONException e) {
            PassportLog.log("AccountBaseActivity", "new JSONObject(reg_key):%s", e.getMessage());
        }
        if (paramJson != null) {
            JSONObject bizParams = paramJson.optJSONObject("biz_params");
            if (bizParams != null) {
                String bizParamsId = bizParams.optString("biz_sub_id");
                if (!TextUtils.isEmpty(bizParamsId)) {
                    actionId = com.iqiyi.pui.util.RegKeyParser.parseActionId(bizParams, bizParamsId, actionId);
                }
            }
        }
    }

    // A registered factory takes precedence over the default delegate. Either way the instance is
    // built once and reused.
    PhoneAccountDelegate getPageHelper() {
        if (pageHelper == null) {
            pageHelper = PhoneAccountDelegate.factory == null
                    ? new DefaultPhoneAccountDelegate(this) : PhoneAccountDelegate.factory.create(this);
        }
        return pageHelper;
    }

    public ImageView getLogoView() {
        return titleBar.getLogoView();
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    // Every page switch hides the right title text and makes it unclickable first. Listed ids then
    // get a title. SNS, Baidu, the two H5 pages and the pendant page hide the bar instead. An
    // unlisted id keeps the current title. super.onPageSelected runs on every branch.
    @Override
    public void onPageSelected(int id) {
        if (rightTextView != null) {
            rightTextView.setVisibility(View.GONE);
            rightTextView.setClickable(false);
        }

        int title_id;
        if (id == PassportPage.LOGIN_PHONE.ordinal() || id == PassportPage.LOGIN_MAIL.ordinal()) {
            title_id = R.string.psdk_phonelogintitle;
        } else if (id == PassportPage.LOGIN_SMS.ordinal() || id == PassportPage.REGISTER.ordinal()) {
            title_id = R.string.psdk_login_or_register;
        } else if (id == PassportPage.LOGIN_RESMS.ordinal()) {
            title_id = R.string.psdk_phone_my_account_login_sms;
        } else if (id == PassportPage.LOGIN_RESNS.ordinal()) {
            title_id = R.string.psdk_title_my_account_relogin;
        } else if (id == PassportPage.LOGIN_QR_CODE.ordinal()) {
            title_id = R.string.psdk_title_my_account_scan_login;
        } else if (id == PassportPage.LOGIN_MOBILE.ordinal() || id == PassportPage.LOGIN_REPWD.ordinal()) {
            title_id = R.string.psdk_title_my_account_mobile_login;

        } else if (id == PassportPage.VERIFY_QR_CODE.ordinal()) {
            title_id = R.string.psdk_title_my_account_authorization;
        } else if (id == PassportPage.UNDERLOGIN.ordinal()) {
            title_id = R.string.psdk_phone_my_setting_account_management;
        } else if (id == PassportPage.SNSLOGIN.ordinal() || id == PassportPage.BAIDU_LOGIN.ordinal()
                || id == PassportPage.VERIFY_DEVICE_H5.ordinal() || id == PassportPage.BIND_PHONE_H5.ordinal()) {
            setTitleRes(0);
            super.onPageSelected(id);
            return;
        } else if (id == PassportPage.BIND_PHONE_NUMBER.ordinal()) {
            title_id = R.string.psdk_title_bind_phone_number;
        } else if (id == PassportPage.VERIFY_DEVICE.ordinal()) {
            title_id = R.string.psdk_title_my_account_device_grant;
        } else if (id == PassportPage.PRIMARYDEVICE.ordinal()) {
            title_id = R.string.psdk_phone_my_account_user_device;
        } else if (id == PassportPage.ONLINE_DEVICE.ordinal()) {
            title_id = R.string.psdk_onlie_device;
        } else if (id == PassportPage.PHONENUMBER.ordinal()) {
            title_id = R.string.psdk_phone_my_account_primarydevice_phone;
        } else if (id == PassportPage.EDIT_PERSONAL_INFO.ordinal()) {
            title_id = R.string.psdk_personal_edit_info;
        } else if (id == PassportPage.EDIT_NICKNAME_INFO_PAGE.ordinal()) {
            title_id = R.string.psdk_editinfo_set_nickname;
        } else if (id == PassportPage.EDIT_SELFINTRO_PAGE.ordinal()) {
            title_id = R.string.psdk_editinfo_set_intro;
        } else if (id == PassportPage.VERIFY_SMS_CODE.ordinal() || id == PassportPage.VERIFY_SMS_CODE2.ordinal()) {
            title_id = R.string.psdk_title_verify_phone;
        } else if (id == PassportPage.SETTING_PWD.ordinal()) {
            title_id = R.string.psdk_title_setting_pwd;
        } else if (id == PassportPage.CHANGE_PHONE.ordinal()) {
            title_id = R.string.psdk_title_change_phone;
        } else if (id == PassportPage.MODIFY_PWD_ENTRANCE.ordinal()
                || id == PassportPage.MODIFY_PWD_APPLY.ordinal()
                || id == PassportPage.MODIFY_PWD_EMAIL.ordinal()
                || id == PassportPage.MODIFY_PWD_PHONE.ordinal()
                || id == PassportPage.MODIFY_PWD_SENT.ordinal()) {
            title_id = R.string.psdk_modify_pwd_title;
        } else if (id == PassportPage.VERIFICATION_PHONE_ENTRANCE.ordinal()) {
            title_id = R.string.psdk_verification_phone_entrance_title;
        } else if (id == PassportPage.VERIFICATION_PHONE_SETPWD.ordinal()) {
            title_id = R.string.psdk_login_success;
        } else if (id == PassportPage.VERIFY_PHONE_NUM.ordinal()) {
            title_id = R.string.psdk_modify_phone_num_title;
        } else if (id == PassportPage.INSPECT_SAFE_PAGE.ordinal()) {
            title_id = R.string.psdk_title_my_account_safety_inspection;
        } else if (id == PassportPage.VERIFY_EMAIL_CODE.ordinal()) {
            title_id = R.string.psdk_inspect_enter_email_code;
        } else if (id == PassportPage.PENDANT_UI_PAGE.ordinal()) {
            setTitleRes(0);
            super.onPageSelected(id);
            return;
        } else {
            super.onPageSelected(id);
            return;
        }
        setTitleRes(title_id);
        super.onPageSelected(id);
    }

    // With gotoSms, or with an invalid stored phone, mobile login opens. Otherwise the stored
    // phone is formatted with its area code and compared with the prefetched phone. If they differ
    // and the stored value has no "@", a pingback is sent and SMS login follows. A match, or a
    // value containing "@", opens mobile login.
    void checkPhoneAndLogin(boolean gotoSms) {
        if (gotoSms) {
            openPage(PassportPage.LOGIN_MOBILE.ordinal(), null);
        } else {
            UserInfo userInfo = LoginResultHolder.getCurrentUser();
            String phonenumber = userInfo.getUserPhoneNum();
            if (PassportSettings.isInvalidPhone(phonenumber)) {
                openPage(PassportPage.LOGIN_MOBILE.ordinal(), null);
                return;
            }
            String jphone = com.iqiyi.psdkext.phone.PhoneFormatter.format(userInfo.getAreaCode(), phonenumber);
            String pPhone = PassportFlowLauncher.getInstance().getPrefetchPhone();
            if (!jphone.equals(pPhone) && (TextUtils.isEmpty(phonenumber) || !phonenumber.contains("@"))) {
                if (!jphone.equals(pPhone)) {
                    PingbackSender.clickWithBlock(String.valueOf(PassportFlowLauncher.getInstance().getPrefetchType()), "A7");
                }
                jumpToSmsLogin();
            } else {
                openPage(PassportPage.LOGIN_MOBILE.ordinal(), null);
            }
        }
    }

    // Same as checkPhoneAndLogin with gotoSms false.
    void loginWithPrefetchedPhone() {
        checkPhoneAndLogin(false);
    }

    // A current user with no phone or no area code goes to default login. A last login way of
    // "LoginBySMSUI" or "login_last_by_finger" opens SMS re-login with keyBundle. Any other value
    // shows the plain SMS login page.
    void jumpToSmsLogin() {
        UserInfo userInfo = LoginResultHolder.getCurrentUser();
        if (PassportSettings.isEmpty(userInfo.getUserPhoneNum()) || PassportSettings.isEmpty(userInfo.getAreaCode())) {
            jumpToDefaultLogin();
        } else {
            String entry = WindowClassLoader.getLastLoginWay();
            if ("LoginBySMSUI".equals(entry) || "login_last_by_finger".equals(entry)) {
                openPage(PassportPage.LOGIN_RESMS.ordinal(), keyBundle);
            } else {
                showPage(PassportPage.LOGIN_SMS.ordinal());
            }
        }
    }

    // PassportHelper.isSmsLoginDefault chooses between SMS login and password login.
    void jumpToDefaultLogin() {
        int id = PassportHelper.isSmsLoginDefault() ? PassportPage.LOGIN_SMS.ordinal() : PassportPage.LOGIN_PHONE.ordinal();
        showPage(id);
    }

    // Only acts when toastLoginFailed is true. The toast text includes the name for loginType, and
    // SMS login follows.
    void showSnsLoginFailure() {
        if (toastLoginFailed) {
            AspectClosure.showToast(this, getString(R.string.psdk_sns_login_fail,
                    getString(PassportHelper.getLoginTypeName(loginType))));
            jumpToSmsLogin();
        }
    }

    // Page id 6001 is diverted to device verification with isSetPrimaryDevice false; every other
    // id goes to the base class.
    @Override
    public void jumpToPageId(int pageId, boolean showAlone, boolean followOtherPage, Bundle bundle) {
        if (pageId == 6001) {
            jumpToDeviceVerifyNoPrimary();
        } else {
            super.jumpToPageId(pageId, showAlone, followOtherPage, bundle);
        }
    }

    void jumpToDeviceVerifyNoPrimary() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSetPrimaryDevice", false);
        openPage(PassportPage.VERIFY_DEVICE.ordinal(), bundle);
    }

    // With followOtherPage, the page is pushed through openPageWithStack and dontClearPage is
    // passed along. Otherwise it opens through openPage. The jumpTo methods below follow the same
    // pattern for their own pages.
    @Override
    public void jumpToNewDevicePage(int source, boolean followOtherPage, boolean dontClearPage, Bundle bundle) {
        if (followOtherPage) {
            openPageWithStack(PassportPage.VERIFY_DEVICE.ordinal(), dontClearPage, bundle);
        } else {
            openPage(PassportPage.VERIFY_DEVICE.ordinal(), bundle);
        }
    }

    // Unlike the jumpTo methods around it, this one passes followOtherPage, not a dontClearPage
    // flag, as openPageWithStack's second argument.
    @Override
    public void jumpToSmsVerifyPage(Context activity, int enterType, boolean followOtherPage, Bundle showBundle) {
        openPageWithStack(PassportPage.VERIFY_SMS_CODE.ordinal(), followOtherPage, showBundle);
    }

    // Same stack-or-open choice as jumpToNewDevicePage, targeting the SMS code verify page.
    @Override
    public void jumpToSmsVerifyUIPage(boolean followOtherPage, boolean dontClearPage, Bundle bundle) {
        if (followOtherPage) {
            openPageWithStack(PassportPage.VERIFY_SMS_CODE.ordinal(), dontClearPage, bundle);
        } else {
            openPage(PassportPage.VERIFY_SMS_CODE.ordinal(), bundle);
        }
    }

    // Same choice, targeting the safety inspection page with the caller's bundle.
    @Override
    public void jumpToSaftyInspectPage(boolean followOtherPage, boolean dontClearPage, Bundle bundle) {
        if (followOtherPage) {
            openPageWithStack(PassportPage.INSPECT_SAFE_PAGE.ordinal(), dontClearPage, bundle);
        } else {
            openPage(PassportPage.INSPECT_SAFE_PAGE.ordinal(), bundle);
        }
    }

    // Same choice for QR verify. Action 44 reaches this with both flags false, so it opens through
    // openPage with keyBundle.
    @Override
    public void jumpToQrVerifyPage(boolean followOtherPage, boolean dontClearPage, Bundle bundle) {
        if (followOtherPage) {
            openPageWithStack(PassportPage.VERIFY_QR_CODE.ordinal(), dontClearPage, bundle);
        } else {
            openPage(PassportPage.VERIFY_QR_CODE.ordinal(), bundle);
        }
    }

    // Same choice, targeting the personal info edit page.
    @Override
    public void jumpToEditInfoPage(boolean followOtherPage, boolean dontClearPage, Bundle bundle) {
        if (followOtherPage) {
            openPageWithStack(PassportPage.EDIT_PERSONAL_INFO.ordinal(), dontClearPage, bundle);
        } else {
            openPage(PassportPage.EDIT_PERSONAL_INFO.ordinal(), bundle);
        }
    }

    // Same choice, targeting the logged-in account management page.
    @Override
    public void jumpToUnderLoginPage(boolean followOtherPage, boolean dontClearPage, Bundle bundle) {
        if (followOtherPage) {
            openPageWithStack(PassportPage.UNDERLOGIN.ordinal(), dontClearPage, bundle);
        } else {
            openPage(PassportPage.UNDERLOGIN.ordinal(), bundle);
        }
    }

    // Same choice, targeting the primary device page.
    @Override
    public void jumpToPrimaryDevicePage(boolean followOtherPage, boolean dontClearPage, Bundle bundle) {
        if (followOtherPage) {
            openPageWithStack(PassportPage.PRIMARYDEVICE.ordinal(), dontClearPage, bundle);
        } else {
            openPage(PassportPage.PRIMARYDEVICE.ordinal(), bundle);
        }
    }

    // Same choice, targeting the phone verification entrance.
    @Override
    public void jumpToVerifyPhonePage(int enterType, boolean followOtherPage, boolean dontClearPage, Bundle bundle) {
        if (followOtherPage) {
            openPageWithStack(PassportPage.VERIFICATION_PHONE_ENTRANCE.ordinal(), dontClearPage, bundle);
        } else {
            openPage(PassportPage.VERIFICATION_PHONE_ENTRANCE.ordinal(), bundle);
        }
    }

    // Same choice, targeting the set-password page.
    @Override
    public void jumpToSetPwdPage(boolean followOtherPage, boolean dontClearPage, Bundle bundle) {
        if (followOtherPage) {
            openPageWithStack(PassportPage.SETTING_PWD.ordinal(), dontClearPage, bundle);
        } else {
            openPage(PassportPage.SETTING_PWD.ordinal(), bundle);
        }
    }

}
