/*
 * Hosts the account and login pages. It maps each PageId ordinal to a page class and sets the
 * title bar per page. On every launch or new intent it reads extras, an H5 /login URI, login-call
 * parameters and an optional reg_key into fields and the AccountConfig singleton, then routes
 * through routeByPageId when a user is logged in or routeByActionId when not. actionId is the
 * shared routing value; the login-call, H5 and reg_key steps may each overwrite it, in that order.
 * Views are built before routing because routing writes the title bar and loading view.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.AuthorizationCall;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.SNSType;
import com.iqiyi.passportsdk.model.UserInfo;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import org.velreren.android.video.ui.account.R;

/**
 * Page ids handed to registerPage, openPage, openPageWithData and switchPage are PageId ordinals,
 * so both routers and updateTitle compare plain ints.
 */
public class AccountBaseActivity extends ControllerHost {
    /**
     * Besides logging, TAG is the boolean extra key that openVerificationPhone reads to decide
     * whether the flow came from a password apply.
     */
    private final static String TAG = "AccountBaseActivity";
    ViewGroup containerLayout;
    /**
     * Request code for the LoginCallActivity started from the H5 login branch when a user is
     * already logged in; onActivityResult acts only on this code.
     */
    private final static int REQUEST_AUTH_CODE = 101;
    private View titleLayout = null;
    /**
     * Defaults to 1 whenever the intent has no actionid extra; for a logged-in user, 1 shows the
     * already-logged-in toast and finishes.
     */
    private int actionId = 1;
    /**
     * Only read when building the SNS login failure toast, to pick the login type name; -1 means
     * the intent gave none.
     */
    private int loginType = -1;
    /**
     * When true, the logged-out default route shows the failure toast and then falls back to
     * saved-account routing, instead of choosing a login page itself.
     */
    private boolean toastLoginFailed = false;
    private TextView titleView,topRightButton;
    private ImageView questionImage;
    private LoadingView loadingBar;
    /**
     * Restored from the saved instance state; -1 means a fresh start. For a logged-in user with no
     * matching action, the default branch reopens this page instead of the account page.
     */
    private int currentPageId = -1;
    /**
     * Passed unchanged as page data to LOGIN_RESMS and, for logged-in action 36, to
     * VERIFY_SMS_CODE; may be null when the intent has no key_bundle.
     */
    private Bundle keyBundle; // key_bundle
    /**
     * Rebuilt for every routed intent; only logged-out actions 27 and 28 use it.
     */
    private PageRouter pageRouter;
    /**
     * An intent carrying this extra as true skips the interflow hand-off in onCreate and always
     * goes through normal routing.
     */
    public static final String SKIP_INTERFLOW_KEY = "skipInterflow";

    @Override
    protected int getLayoutType() {
        return 2;
    }

    /**
     * Every page change first hides and disables the top-right button and the question icon, so a
     * page that wants them must show them again through the getters after this runs. A resource id
     * is then chosen per page id. Example: LOGIN_MAIL shares psdk_phonelogintitle with
     * LOGIN_PHONE, and VERIFY_DEVICE shares its title with VERIFY_QR_CODE.
     */
    @Override
    public void updateTitle(int pageId) {
        topRightButton.setVisibility(View.GONE);
        topRightButton.setClickable(false);
        questionImage.setVisibility(View.GONE);
        questionImage.setClickable(false);
        int titleResId = 0;
        if (pageId == PageId.LOGIN_PHONE.ordinal() || pageId == PageId.LOGIN_MAIL.ordinal()) {
            titleResId = R.string.psdk_phonelogintitle;
        } else if (pageId == PageId.LOGIN_SMS.ordinal() || pageId == PageId.REGISTER.ordinal()) {
            titleResId = R.string.psdk_login_or_register;
        } else if (pageId == PageId.LOGIN_RESMS.ordinal()) {
            titleResId = R.string.psdk_phone_my_account_login_sms;
        } else if (pageId == PageId.LOGIN_RESNS.ordinal()) {
            titleResId = R.string.psdk_title_my_account_relogin;
        } else if (pageId == PageId.LOGIN_QR_CODE.ordinal()) {
            titleResId = R.string.psdk_title_my_account_scan_login;
        } else if (pageId == PageId.LOGIN_MOBILE.ordinal() || pageId == PageId.LOGIN_REPWD.ordinal()) {
            titleResId = R.string.psdk_title_my_account_mobile_login;
        } else if (pageId == PageId.VERIFY_QR_CODE.ordinal()) {
            titleResId = R.string.psdk_title_my_account_device_grant;
        } else if (pageId == PageId.UNDERLOGIN.ordinal()) {
            titleResId = R.string.psdk_phone_my_setting_account_management;
        } else if (pageId == PageId.SNSBIND.ordinal() || pageId == PageId.SNSLOGIN.ordinal() || pageId == PageId.BAIDU_LOGIN.ordinal()
                || pageId == PageId.VERIFY_DEVICE_H5.ordinal() || pageId == PageId.BIND_PHONE_H5.ordinal()) {
            // titleResId is still 0 here, so setPageTitle clears the text and hides the title bar
            // for the SNS, Baidu and H5 pages.
            setPageTitle(titleResId);
            super.updateTitle(pageId);
            return;
        } else if (pageId == PageId.SNSBINDLIST.ordinal()) {
            titleResId = R.string.psdk_title_bindsnslist;
        } else if (pageId == PageId.BIND_PHONE_NUMBER.ordinal()) {
            titleResId = R.string.psdk_title_bind_phone_number;
        } else if (pageId == PageId.VERIFY_DEVICE.ordinal()) {
            titleResId = R.string.psdk_title_my_account_device_grant;
        } else if (pageId == PageId.PRIMARYDEVICE.ordinal()) {
            titleResId = R.string.psdk_bind_phone_number_primarydevice;
        } else if (pageId == PageId.PHONENUMBER.ordinal()) {
            titleResId = R.string.psdk_phone_my_account_primarydevice_phone;
        } else if (pageId == PageId.EDIT_PERSONAL_INFO.ordinal()) {
            titleResId = R.string.psdk_personal_info;
        } else if (pageId == PageId.VERIFY_SMS_CODE.ordinal() || pageId == PageId.VERIFY_SMS_CODE2.ordinal()) {
            titleResId = R.string.psdk_title_verify_phone;
        } else if (pageId == PageId.SETTING_PWD.ordinal()) {
            titleResId = R.string.psdk_title_setting_pwd;
        } else if (pageId == PageId.VERIFY_UP_SMS.ordinal()) {
            titleResId = R.string.psdk_sms_up_sms_check_title;
        } else if (pageId == PageId.CHANGE_PHONE.ordinal()) {
            titleResId = R.string.psdk_title_change_phone;
        } else if (pageId == PageId.ACCOUNT_PROTECT.ordinal()) {
            titleResId = R.string.psdk_login_device_protect;
        } else if (pageId == PageId.MODIFY_PWD_ENTRANCE.ordinal()
                || pageId == PageId.MODIFY_PWD_APPLY.ordinal()
                || pageId == PageId.MODIFY_PWD_EMAIL.ordinal()
                || pageId == PageId.MODIFY_PWD_PHONE.ordinal()
                || pageId == PageId.MODIFY_PWD_SENT.ordinal()) {
            titleResId = R.string.psdk_modify_pwd_title;
        } else if (pageId == PageId.VERIFICATION_PHONE_ENTRANCE.ordinal()) {
            titleResId = R.string.psdk_verification_phone_entrance_title;
        } else if (pageId == PageId.VERIFICATION_PHONE_SETPWD.ordinal()) {
            titleResId = R.string.psdk_login_success;
        } else if (pageId == PageId.TRUST_DEVICE.ordinal()) {
            titleResId = R.string.psdk_device__protect_text;
        } else if (pageId == PageId.VERIFY_PHONE_NUM.ordinal()) {
            titleResId = R.string.psdk_modify_phone_num_title;
        } else if (pageId == PageId.INSPECT_SAFE_PAGE.ordinal()) {
            titleResId = R.string.psdk_title_my_account_safety_inspection;
        } else if (pageId == PageId.VERIFY_EMAIL_CODE.ordinal()) {
            titleResId = R.string.psdk_inspect_enter_email_code;
        } else if (pageId == PageId.ACCOUNT_LOGOUT_PAGE.ordinal()) {
            titleResId = R.string.psdk_accout_logout_title;
        } else {
            // Unlisted pages leave the title text and bar visibility as the previous page left
            // them; only the right button and question icon were reset above.
            super.updateTitle(pageId);
            return;
        }
        setPageTitle(titleResId);
        super.updateTitle(pageId);
    }

    /**
     * needPrefetch also works as the register-flow flag: with no mobile login support, true opens
     * REGISTER and false uses the saved account. It is passed on as isRegisterFlow, so a failed
     * prefetch makes the same choice; a timeout picks LOGIN_SMS instead when it is true.
     */
    public void loginByThirdParty(boolean needPrefetch) {
        PingbackSender.send("psprt_thirdbtn");
        if (PassportFacade.getModuleD().sdkLogin().isMobileLoginSupported(this)) {
            prefetchPhoneNumber(needPrefetch);
        } else {
            if (needPrefetch) {
                openPage(PageId.REGISTER.ordinal());
            } else {
                loginWithSavedAccount();
            }
        }
    }

    @Override
    public void initPageMappings() {
        // Any new PageId must be registered in this method, and given a title in updateTitle if it
        // needs one.
        registerPageClasses();
    }

    /**
     * 页面请求跳转时页面id和实际页面类的映射关系
     */
    private void registerPageClasses() {
        // Several ids share one class and are told apart only by their id: LOGIN_PHONE, LOGIN_MAIL
        // and LOGIN_REPWD use PwdLoginPage, LOGIN_SMS and REGISTER use SmsLoginPage, and both
        // VERIFY_SMS_CODE ids use SmsVerifyPage.
        registerPage(PageId.LOGIN_PHONE.ordinal(), com.iqiyi.pui.login.PwdLoginPage.class);
        registerPage(PageId.LOGIN_MAIL.ordinal(), com.iqiyi.pui.login.PwdLoginPage.class);
        registerPage(PageId.LOGIN_SMS.ordinal(), com.iqiyi.pui.login.SmsLoginPage.class);
        registerPage(PageId.LOGIN_REPWD.ordinal(), com.iqiyi.pui.login.PwdLoginPage.class);
        registerPage(PageId.LOGIN_RESMS.ordinal(), com.iqiyi.pui.login.ReSmsLoginPage.class);
        registerPage(PageId.LOGIN_RESNS.ordinal(), com.iqiyi.pui.login.ReLoginPage.class);
        registerPage(PageId.LOGIN_QR_CODE.ordinal(), com.iqiyi.pui.login.QrLoginPage.class);
        registerPage(PageId.LOGIN_MOBILE.ordinal(), com.iqiyi.pui.login.MobileLoginPage.class);
        registerPage(PageId.VERIFY_QR_CODE.ordinal(), com.iqiyi.pui.verify.QrVerifyPage.class);
        registerPage(PageId.UNDERLOGIN.ordinal(), UnderloginPage.class);
        registerPage(PageId.SNSBIND.ordinal(), SnsBindPage.class);
        registerPage(PageId.SNSLOGIN.ordinal(), com.iqiyi.pui.sns.SnsLoginPage.class);
        registerPage(PageId.SNSBINDLIST.ordinal(), SnsBindListPage.class);
        registerPage(PageId.REGISTER.ordinal(), com.iqiyi.pui.login.SmsLoginPage.class);
        registerPage(PageId.BIND_PHONE_NUMBER.ordinal(), com.iqiyi.pui.account.BindPhonePage.class);
        registerPage(PageId.VERIFY_DEVICE.ordinal(), com.iqiyi.pui.verify.DeviceVerifyPage.class);
        registerPage(PageId.PRIMARYDEVICE.ordinal(), PrimaryDevicePage.class);
        registerPage(PageId.PHONENUMBER.ordinal(), PhoneNumberPage.class);
        registerPage(PageId.EDIT_PERSONAL_INFO.ordinal(), EditPersonalInfoPage.class);
        registerPage(PageId.VERIFY_SMS_CODE.ordinal(), com.iqiyi.pui.verify.SmsVerifyPage.class);
        registerPage(PageId.VERIFY_SMS_CODE2.ordinal(), com.iqiyi.pui.verify.SmsVerifyPage.class);
        registerPage(PageId.SETTING_PWD.ordinal(), com.iqiyi.pui.account.SetPwdPage.class);
        registerPage(PageId.BAIDU_LOGIN.ordinal(), BaiduLoginPage.class);
        registerPage(PageId.VERIFY_DEVICE_H5.ordinal(), com.iqiyi.pui.verify.DeviceVerifyH5Page.class);
        registerPage(PageId.BIND_PHONE_H5.ordinal(), com.iqiyi.pui.account.BindPhoneH5Page.class);
        registerPage(PageId.VERIFY_UP_SMS.ordinal(), VerifyUpSmsPage.class);
        registerPage(PageId.CHANGE_PHONE.ordinal(), ChangePhonePage.class);
        registerPage(PageId.ACCOUNT_PROTECT.ordinal(), AccountProtectPage.class);
        registerPage(PageId.MODIFY_PWD_ENTRANCE.ordinal(), com.iqiyi.pui.modifypwd.ModifyPwdEntrancePage.class);
        registerPage(PageId.MODIFY_PWD_APPLY.ordinal(), com.iqiyi.pui.modifypwd.ModifyPwdApplyPage.class);
        registerPage(PageId.MODIFY_PWD_EMAIL.ordinal(), com.iqiyi.pui.modifypwd.ModifyPwdEmailPage.class);
        registerPage(PageId.MODIFY_PWD_PHONE.ordinal(), com.iqiyi.pui.modifypwd.ModifyPwdPhonePage.class);
        registerPage(PageId.MODIFY_PWD_SENT.ordinal(), com.iqiyi.pui.modifypwd.ModifyPwdSentPage.class);
        registerPage(PageId.VERIFICATION_PHONE_ENTRANCE.ordinal(), com.iqiyi.pui.verifyphone.VerifyPhoneEntrancePage.class);
        registerPage(PageId.VERIFICATION_PHONE_SETPWD.ordinal(), com.iqiyi.pui.verifyphone.VerifyPhoneSetPwdPage.class);
        registerPage(PageId.TRUST_DEVICE.ordinal(), TrustDevicePage.class);
        registerPage(PageId.VERIFY_PHONE_NUM.ordinal(), VerifyPhoneNumPage.class);
        registerPage(PageId.VERIFY_EMAIL_CODE.ordinal(), com.iqiyi.pui.verify.EmailVerifyPage.class);
        registerPage(PageId.INSPECT_SAFE_PAGE.ordinal(), com.iqiyi.pui.inspect.SafetyInspectPage.class);
        registerPage(PageId.ACCOUNT_LOGOUT_PAGE.ordinal(), AccountLogoutPage.class);
    }

    @Override
    public void jumpToPageId(int pageId) {
        // Only these two ids trigger a jump; any other value is silently ignored.
        switch (pageId) {
            case 6000:
                openVerificationPhoneDirect();
                break;
            case 6001:
                openVerifyDevice();
                break;
        }
    }

    @Override
    public void jumpToSmsVerifyPage(Context context, int pageId, boolean isChangePhone, Bundle extras) {
        // The context and pageId arguments are ignored: this always opens VERIFY_SMS_CODE,
        // forwarding only the change-phone flag and extras.
        switchPage(PageId.VERIFY_SMS_CODE.ordinal(), isChangePhone, extras);
    }

    private void openVerificationPhone(Intent intent) {
        // Both flags live in the AccountConfig singleton, so they are reset first to keep values
        // from an earlier flow from leaking into this one.
        AccountConfig.getInstance().setFromPwdApply(false);
        AccountConfig.getInstance().setFromSetPwd(false);
        boolean isFromPwdApply = intent.getBooleanExtra(TAG, false);
        if (isFromPwdApply) {
            AccountConfig.getInstance().setFromPwdApply(true);
        }
        openPage(PageId.VERIFICATION_PHONE_ENTRANCE.ordinal());
    }

    private void openVerificationPhoneDirect() {
        // Unlike openVerificationPhone, this always marks the flow as coming from a password
        // apply, with no intent extra needed.
        AccountConfig.getInstance().setFromPwdApply(true);
        AccountConfig.getInstance().setFromSetPwd(false);
        openPage(PageId.VERIFICATION_PHONE_ENTRANCE.ordinal());
    }

    private void openVerifyDevice() {
        Bundle bundle = new Bundle();
        // The device verify page is told this is not a primary-device setup; logged-out action 9
        // opens the same page with bundle data taken from the intent instead.
        bundle.putBoolean("isSetPrimaryDevice", false);
        openPageWithData(PageId.VERIFY_DEVICE.ordinal(), bundle);
    }

    /**
     * Ordinals are the page ids saved in current_page_id and compared in updateTitle, so
     * reordering or inserting constants changes what a restored id points to.
     */
    public enum PageId {
        LOGIN_PHONE, LOGIN_SMS, LOGIN_MAIL, LOGIN_REPWD, LOGIN_RESMS,
        LOGIN_RESNS, LOGIN_QR_CODE, LOGIN_MOBILE, VERIFY_QR_CODE,
        VERIFY_SMS_CODE, VERIFY_SMS_CODE2, VERIFY_UP_SMS,
        VERIFY_DEVICE, VERIFY_DEVICE_H5, UNDERLOGIN,
        SNSBIND, SNSLOGIN, SNSBINDLIST, REGISTER, BIND_PHONE_NUMBER,
        PRIMARYDEVICE, PHONENUMBER, EDIT_PERSONAL_INFO,
        SETTING_PWD, BAIDU_LOGIN, BIND_PHONE_H5,
        CHANGE_PHONE, ACCOUNT_PROTECT, MODIFY_PWD_ENTRANCE,
        MODIFY_PWD_PHONE, MODIFY_PWD_EMAIL, MODIFY_PWD_SENT,
        VERIFY_EMAIL_CODE, MODIFY_PWD_APPLY, VERIFICATION_PHONE_ENTRANCE,
        VERIFICATION_PHONE_SETPWD, TRUST_DEVICE, VERIFY_PHONE_NUM,
        INSPECT_SAFE_PAGE, ACCOUNT_LOGOUT_PAGE;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores every other request code and any non-OK result, leaving the stored
        // AuthorizationCall in place in those cases.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_AUTH_CODE) {
            AuthorizationCall authorizationCall = AccountConfig.getInstance().getAuthorizationCall();
            // The value 1 is what the H5 login branch of onNewIntent stores before starting
            // LoginCallActivity; in that case the saved cburl is opened as a webview through
            // module D.
            if (authorizationCall != null && authorizationCall.a == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("action", "webview");
                bundle.putString("title", null);
                bundle.putString("url", authorizationCall.b);
                PassportFacade.getModuleD().clientAction(bundle);
            }
            // Cleared so a later result cannot replay the same callback URL.
            AccountConfig.getInstance().setAuthorizationCall((AuthorizationCall) null);
            finish(0, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugConfig.setEnabled(false);
        FingerLoginHelper.init();
        // version interflow process
        if (!FeedbackHelper.isInterflowDisabled(this)
                && !CommonUtils.getBooleanExtra(getIntent(), SKIP_INTERFLOW_KEY, false)
                && !PassportFacade.isLoggedIn()) {
            // Reached only when interflow is enabled, the intent does not ask to skip it, and no
            // user is logged in. Actions 1, 7, 17 and 30, together with the stored IS_IQIYI_LOGIN
            // preference, allow the hand-off below.
            actionId = CommonUtils.getIntExtra(getIntent(), "actionid", 1);
            if ((actionId == 1 || actionId == 7 || actionId == 17 || actionId == 30)
                    && PassportFacade.getModuleE().getBooleanPref("IS_IQIYI_LOGIN", false, "com.iqiyi.passportsdk.SharedPreferences")) {
                if (FeedbackHelper.isInterflowAvailable(this)) {
                    InterflowHelper.startInterflow(this);  // 执行互通逻辑
                    // Finishing before setContentView means no views or pages are ever created for
                    // a handed-off launch.
                    finish(0, 0);
                    return;
                }
            }
        }

        if (savedInstanceState != null) {
            // Restored before routing so routeByPageId can reopen the page that was showing before
            // the activity was recreated.
            currentPageId = savedInstanceState.getInt("current_page_id", -1);
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        if (Build.VERSION.SDK_INT >= 24) {
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window draw the system bar backgrounds
            // itself; it is only added on API 24 and above here.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        setContentView(R.layout.psdk_main_phone_user_root);
        // Must run before onNewIntent below: routing calls updateTitle and setPageTitle and may
        // show loadingBar, and all of these use the views found here.
        initViews();
        containerLayout = (ViewGroup) findViewById(R.id.mainContainer);
        setContainer(containerLayout);
        PassportFacade.getModuleD().getFingerPrint();
        // The launch intent goes through the same parsing and routing as later intents, so the
        // first launch and a relaunch behave alike.
        onNewIntent(getIntent());
        PassportFacade.getModuleD().listener().attach(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // All four fields are overwritten from each new intent, so values from an earlier intent
        // never carry over; missing extras fall back to the defaults shown.
        actionId = CommonUtils.getIntExtra(intent, "actionid", 1);
        loginType = CommonUtils.getIntExtra(intent, "loginType", -1);
        toastLoginFailed = CommonUtils.getBooleanExtra(intent, "toastLoginFailed", false);
        keyBundle = CommonUtils.getBundleExtra(intent, "key_bundle");
        if (actionId != 17 && actionId != 30) {
            AccountConfig.getInstance().setLoginCallback((ResultCallback) null);  // 只有前面两步需要，其它不需要
        }
        // 解析Api传递过来的登录调用参数
        if (LoginCallRouter.getInstance().parse(intent)) {
            // A parsed login call runs at once when a user is already logged in, and the activity
            // finishes. Otherwise it is stored as the login callback to run after login succeeds.
            LaunchLoginCallAction action = new LaunchLoginCallAction();
            if (PassportFacade.isLoggedIn()) {
                action.execute();
                finish(0, 0);
                return;
            } else {
                // 7 has no case in routeByActionId, so a logged-out user reaches routeDefaultLogin
                // unless reg_key overrides actionId later.
                actionId = 7;
                AccountConfig.getInstance().setLoginCallback(action);
            }
        }
        // 处理H5调用
        Uri uri = intent.getData();
        if (uri != null && "/login".equals(uri.getPath())) {
            // Set as soon as the path is /login, even when cburl is empty; once set, it stays true
            // for this instance and changes how finish behaves.
            fromLoginUrl = true;
            String callbackUrl = uri.getQueryParameter("cburl");
            if (!TextUtils.isEmpty(callbackUrl)) {
                if (PassportFacade.isLoggedIn()) {
                    AuthorizationCall cb = new AuthorizationCall();
                    cb.a = 1;
                    cb.b = callbackUrl;
                    // Stored in AccountConfig so that onActivityResult can read it back when
                    // LoginCallActivity returns.
                    AccountConfig.getInstance().setAuthorizationCall(cb);
                    Intent intent2 = new Intent(this, LoginCallActivity.class);
                    intent2.putExtra("INTENT_LOGINCALL", cb);
                    startActivityForResult(intent2, REQUEST_AUTH_CODE);
                    // Returning here skips handleRegKey, the AccountConfig tracking values and
                    // routing; the flow continues in onActivityResult.
                    return;
                } else {
                    actionId = 7;
                    // The action opens cburl as a webview only after login succeeds.
                    AccountConfig.getInstance().setLoginCallback(new WebviewClientAction(callbackUrl));
                }
            }
        }
        // Runs after the login-call and H5 overrides, so a biz_sub_id in reg_key wins over both.
        handleRegKey();
        // Written only after every override, so pages read the final actionId.
        AccountConfig.getInstance().setActionId(actionId);
        AccountConfig.getInstance().setRpage(CommonUtils.getStringExtra(intent, "rpage"));
        AccountConfig.getInstance().setBlock(CommonUtils.getStringExtra(intent, "block"));
        AccountConfig.getInstance().setRseat(CommonUtils.getStringExtra(intent, "rseat"));
        AccountConfig.getInstance().setPlug(CommonUtils.getStringExtra(intent, "plug"));
        AccountConfig.getInstance().setRequestCode(CommonUtils.getIntExtra(intent, "requestCode", 0));
        pageRouter = new PageRouter(this);
        // The same number means different pages in the two routers. Example: actionId 3 opens
        // BIND_PHONE_NUMBER through openPage when logged in, but through switchPage with true when
        // logged out.
        if (PassportFacade.isLoggedIn()) {
            routeByPageId(actionId);
        } else {
            routeByActionId(intent, actionId);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key onCreate reads back into currentPageId.
        outState.putInt("current_page_id", getCurrentPageId());
    }

    /**
     * Just for H5 auth login action
     */
    static class WebviewClientAction extends ResultCallback {
        private String url;

        public WebviewClientAction(String url) {
            this.url = url;
        }

        @Override
        public void execute() {
            Bundle bundle = new Bundle();
            bundle.putString("action", "webview");
            bundle.putString("title", null);
            bundle.putString("url", url);
            PassportFacade.getModuleD().clientAction(bundle);
        }
    }

    /**
     * Maps a biz_sub_id to an actionId; unknown ids leave actionId unchanged. Example: "126"
     * becomes 22 when shouldApplyModifyPwd is true, otherwise 15, and "121" becomes 19 or 20
     * depending on canChangePhoneByMdevice.
     */
    private void applyBizSubId(String id) {
        switch (id) {
            case "408":
                actionId = 0;
                break;
            case "409":
                actionId = 2;
                break;
            case "115":
                actionId = 3;
                break;
            case "133":
            case "145":
                actionId = 14;
                break;
            case "121":
                actionId = PageNavigator.canChangePhoneByMdevice() ? 19 : 20;
                break;
            case "125":
                actionId = 16;
                break;
            case "126":
                actionId = PageNavigator.shouldApplyModifyPwd() ? 22 : 15;
                break;
            case "159":
                actionId = 38;
                break;
            case "158":
                actionId = 37;
                break;
            case "132":
                // Opens the primary device page directly, loading the device info first when
                // MdeviceManager has none cached.
                if (MdeviceManager.getInstance().getMdeviceInfo() == null) {
                    loadMdeviceAndOpenPrimary();
                } else {
                    PrimaryDevicePage.open(this, MdeviceManager.getInstance().getMdeviceInfo());
                }
                // -2 has no case in either router, so routing afterwards takes the default branch.
                actionId = -2;
                break;
            case "134":
                actionId = 31;
                break;
            case "101":
                actionId = 24;
                break;
        }
    }

    /**
     * 未登录时根据actionId打开对应页面
     */
    private void routeByActionId(Intent intent, int target) {
        // Cases that return open their page themselves; cases that break only pick a PageId for
        // openPage at the end.
        PageId page;
        switch (target) {
            case 6:
                page = PageId.BAIDU_LOGIN;
                break;
            case 33:
                LogUtil.log(TAG,"LOGIN_MOBILE");
                page = PageId.LOGIN_MOBILE;
                break;
            case 38:
                startLogoutPage();
                return;
            case 3:
                switchPage(PageId.BIND_PHONE_NUMBER.ordinal(), true, null);
                return;
            case 4:
                // Login source 3 is stored before the third-party flow, which passes true and so
                // prefers REGISTER over saved-account routing.
                AccountConfig.getInstance().setLoginSource(3);
                loginByThirdParty(true);
                return;
            case 9:
                // The bundle may be null when the intent has no TRANSFERDATA; it is forwarded as
                // is.
                Bundle bundle = intent.getBundleExtra("TRANSFERDATA");
                openPageWithData(PageId.VERIFY_DEVICE.ordinal(), bundle);
                return;
            case 10: {
                LogUtil.log(TAG,"SMS_LOGIN");
                page = PageId.LOGIN_SMS;
                break;
            }
            case 11: {
                // Actions 11, 12 and 13 open the same QR login page and differ only in the rpage
                // tag stored for it.
                AccountConfig.getInstance().setQrLoginRpage("qr_login");
                page = PageId.LOGIN_QR_CODE;
                break;
            }
            case 12:
                AccountConfig.getInstance().setQrLoginRpage("accguard_unprodevlogin_QR");
                page = PageId.LOGIN_QR_CODE;
                break;
            case 13:
                AccountConfig.getInstance().setQrLoginRpage("accguard_loggedout_QR");
                page = PageId.LOGIN_QR_CODE;
                break;
            case 15:
                // Logged-in action 15 does exactly the same: it stores a modify-password call on
                // MdeviceManager, then opens the entrance page.
                MdeviceManager.getInstance().setModifyPwdCall(ModifyPwdCall.a(0));
                page = PageId.MODIFY_PWD_ENTRANCE;
                break;
            case 16:
                openVerificationPhone(intent);
                return;
            case 23:
            case 24:
            case 30:
                // Actions 23, 24 and 30 all show the password login page with no data.
                showPage(PageId.LOGIN_PHONE.ordinal(), null);
                return;
            case 25:
                startSnsLogin(intent);
                return;
            case 26:
                startVerifyUpSms();
                return;
            case 27:
                pageRouter.openAccountManager(this, false);
                // Finishes right after handing off to the account manager, so this activity does
                // not remain behind it.
                finish();
                return;
            case 28:
                pageRouter.openAccountProtect((Activity) this);
                return;
            case 29:
                page = PageId.VERIFY_DEVICE_H5;
                break;
            default:
                routeDefaultLogin();
                return;
        }
        openPage(page.ordinal());
    }

    private void startLogoutPage() {
        Bundle bundle = new Bundle();
        // The two logout helpers differ only in this flag: action 38 opens with false in both
        // routers, and logged-in action 37 opens with true.
        bundle.putBoolean("is_open_logout", false);
        openPageWithData(PageId.ACCOUNT_LOGOUT_PAGE.ordinal(), bundle);
    }

    private void startLogoutConfirm() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_open_logout", true);
        openPageWithData(PageId.ACCOUNT_LOGOUT_PAGE.ordinal(), bundle);
    }

    /**
     * routes to page by user login state
     */
    private void loginWithSavedAccount() {
        // Goes to the preferred phone login when the saved account is empty, is an email (contains
        // @) or has no area code.
        UserInfo info = PassportFacade.getUserInfo();
        if (TextUtils.isEmpty(info.getUserAccount()) || info.getUserAccount().contains("@")
                || TextUtils.isEmpty(info.getAreaCode())) {
            navigateToPhoneLogin();
        } else {
            String simpleName = LoginStepLog.getLastLoginUi();
            // The strings are compared exactly, including the trailing colon and space of the
            // second one. Example: a last UI of LoginBySMSUI opens LOGIN_RESMS with keyBundle; any
            // other value opens LOGIN_SMS.
            if ("LoginBySMSUI".equals(simpleName)
                    || "PassportFingerLoginActivity: ".equals(simpleName)) {
                openPageWithData(PageId.LOGIN_RESMS.ordinal(), keyBundle);
            } else {
                openPage(PageId.LOGIN_SMS.ordinal());
            }
        }
    }

    /**
     * 打开首选的登录页面: LOGIN_SMS 或 LOGIN_PHONE
     */
    private void navigateToPhoneLogin() {
        openPage(PageNavigator.isSmsLoginPreferred() ? PageId.LOGIN_SMS.ordinal() : PageId.LOGIN_PHONE
                .ordinal());
    }

    /**
     * Only assigned in the H5 /login branch of onNewIntent; finish reads it.
     */
    private boolean fromLoginUrl;

    private void showSnsLoginFailed() {
        // Does nothing when the flag is false, so then no page opens; the only shown caller checks
        // the flag first.
        if (toastLoginFailed) {
            String toastMessage = getString(R.string.psdk_sns_login_fail,
                    getString(PageNavigator.getLoginTypeName(loginType)));
            PassportFacade.getModuleE().showToast(this, toastMessage);
            loginWithSavedAccount();
        }
    }

    private void routeDefaultLogin() {
        // Example: with no failure toast, a last UI of LoginByQRCodeUI reopens QR login; otherwise
        // SNS re-login is used if allowed, else the third-party flow with false, which may
        // prefetch a phone number.
        if (toastLoginFailed) {
            showSnsLoginFailed();
        } else {
            PageId id;
            String simpleName = LoginStepLog.getLastLoginUi();
            if ("LoginByQRCodeUI".equals(simpleName)) {
                id = PageId.LOGIN_QR_CODE;
            } else {
                if (LoginStepLog.canSnsRelogin()) {
                    id = PageId.LOGIN_RESNS;
                } else {
                    loginByThirdParty(false);
                    return;
                }
            }
            openPage(id.ordinal());
        }
    }

    private void startSnsLogin(Intent intent) {
        // Opens nothing when TRANSFERDATA is missing or BUNDLEKEY does not hold an SNSType.
        Bundle bundle = intent.getBundleExtra("TRANSFERDATA");
        if (bundle != null) {
            Object object = bundle.getSerializable("BUNDLEKEY");
            if (object instanceof SNSType) {
                SNSType type = (SNSType) object;
                openPageWithData(PageId.SNSLOGIN.ordinal(), type);
            }
        }
    }

    private void startVerifyUpSms() {
        Bundle workflowbundle = new Bundle();
        workflowbundle.putString("phoneNumber",
                CommonUtils.getStringExtra(getIntent(), "phoneNumber"));
        workflowbundle.putString("areaCode",
                CommonUtils.getStringExtra(getIntent(), "areaCode"));
        // The verify code action defaults to 4 when page_action_upsms is absent, the same value
        // logged-in action 20 uses.
        workflowbundle.putInt("page_action_vcode",
                CommonUtils.getIntExtra(getIntent(), "page_action_upsms", 4));
        openPageWithData(PageId.VERIFY_UP_SMS.ordinal(), workflowbundle);
    }

    private void initViews() {
        titleLayout = findViewById(R.id.phoneTitleLayout);
        View backTip = findViewById(R.id.phoneTopMyAccountBack);
        topRightButton = (TextView) findViewById(R.id.btn_top_right);
        questionImage = (ImageView) findViewById(R.id.img_question);
        titleView = (TextView) findViewById(R.id.phoneTitle);
        backTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before going back so it does not stay open over the
                // previous page.
                PageNavigator.hideKeyboard(AccountBaseActivity.this);
                goBack();
            }
        });
        // The loading view is shown and hidden by the phone prefetch flow.
        loadingBar = (LoadingView) findViewById(R.id.pr_on_loading);
    }

    /**
     * 根据bizSubId跳转到不同的页面
     */
    private void handleRegKey() {
        // Reads reg_key from getIntent(). Missing, unparsable or biz_sub_id-less JSON leaves
        // actionId unchanged; a parse failure is only logged.
        String key = CommonUtils.getStringExtra(getIntent(), "reg_key");
        if (TextUtils.isEmpty(key)) {
            return;
        }
        JSONObject obj = null;
        try {
            obj = new JSONObject(key);
        } catch (JSONException e) {
            LogUtil.log(TAG, "new JSONObject(reg_key):%s", e.getMessage());
        }
        if (obj == null) {
            return;
        }
        JSONObject params = obj.optJSONObject("biz_params");
        if (params != null) {
            String id = params.optString("biz_sub_id");
            if (!TextUtils.isEmpty(id)) {
                // Example: {"biz_params":{"biz_sub_id":"409"}} sets actionId to 2, which for a
                // logged-in user opens EDIT_PERSONAL_INFO.
                applyBizSubId(id);
            }
        }
    }

    /**
     * 预取的手机号与已保存账号一致时打开一键登录页，否则按已保存账号登录
     */
    private void checkAccountAndLogin() {
        String account;
        UserInfo userInfo = PassportFacade.getUserInfo();
        account = userInfo.getUserAccount();
        // An empty saved account goes straight to one-tap login, and so does an email account
        // whatever the prefetched number is.
        if (!CommonUtils.isEmpty(account)) {
            String areaCode = userInfo.getAreaCode();
            String formatPhone = PhoneFormatter.format(areaCode, account);
            String retrievedPhone = AccountConfig.getInstance().getPrefetchedPhone();
            // Matches when the prefetched string contains or equals the saved number, formatted
            // with its area code; any other saved phone number falls back to saved-account
            // routing.
            if (retrievedPhone.contains(formatPhone) || formatPhone.equals(retrievedPhone)
                    || account.contains("@")) {
                openPageWithData(PageId.LOGIN_MOBILE.ordinal(), null);
            } else {
                loginWithSavedAccount();
            }
        } else {
            openPageWithData(PageId.LOGIN_MOBILE.ordinal(), null);
        }
    }

    // 预取号是否已经超时
    private boolean prefetchTimedOut = false;
    // 预取号是否已经返回数据
    private boolean prefetchFinished = false;

    // 登录页的时候预取
    private void prefetchPhoneNumber(final boolean isRegisterFlow) {
        // A number prefetched earlier in AccountConfig skips the request, the timer and the
        // loading view.
        if (AccountConfig.getInstance().hasPrefetchedPhone()) {
            checkAccountAndLogin();
            return;
        }
        // Both flags are reset per attempt so a previous attempt's timeout or reply cannot decide
        // this one.
        prefetchTimedOut = false;
        prefetchFinished = false;
        loadingBar.setVisibility(View.VISIBLE);
        final long start = System.currentTimeMillis();
        // The timer starts before the request is sent, so it covers the whole wait.
        startPrefetchTimeout(isRegisterFlow);
        Communication communication = ModuleRegistry.getInstance().getPassportModule();
        PassportExBean pb = PassportExBean.obtain(311);
        pb.context = AccountBaseActivity.this;
        communication.sendMessage(pb, new ResponseCallback<Object>() {

            @Override
            public void onResult(Object response) {
                // Replies after the timeout are dropped, because the timer has already routed. A
                // non-String result sets neither flag and leaves the loading view up, so the timer
                // routes instead.
                if (!prefetchTimedOut) {
                    if (response instanceof String) {
                        prefetchFinished = true;
                        long diff = System.currentTimeMillis() - start;
                        LogUtil.log(TAG, "prefetch phone success time is %d", diff);
                        loadingBar.setVisibility(View.GONE);
                        checkAccountAndLogin();
                    }
                }
            }

            @Override
            public void onReply(Object response) {
                if (!prefetchTimedOut) {
                    prefetchFinished = true;
                    long diff = System.currentTimeMillis() - start;
                    LogUtil.log(TAG, "prefetch phone fail time is %d", diff);
                    loadingBar.setVisibility(View.GONE);
                    if (isRegisterFlow) {
                        openPage(PageId.REGISTER.ordinal());
                    } else {
                        loginWithSavedAccount();
                    }
                }
            }
        });
    }

    private void startPrefetchTimeout(final boolean ifSMSLogin) {
        // The prefetch wait is bounded by this timer, whichever of the timer or the reply comes
        // first.
        PrefetchTimer prefetchTimer = new PrefetchTimer(3000, 1000);
        prefetchTimer.setListener(new PrefetchTimer.TimerListener() {
            @Override
            public void onTimeout() {
                // Set before checking prefetchFinished, so any reply that arrives after this point
                // is ignored by the callbacks in prefetchPhoneNumber.
                prefetchTimedOut = true;
                if (prefetchFinished) {
                    return;
                }
                PingbackSender.send("quick_getphoneex");
                loadingBar.setVisibility(View.GONE);
                LogUtil.log(TAG, "prefetch phone is over 2s");
                // On timeout the register flow opens LOGIN_SMS, not REGISTER; both ids use
                // SmsLoginPage with the same title.
                if (ifSMSLogin) {
                    openPage(PageId.LOGIN_SMS.ordinal());
                } else {
                    loginWithSavedAccount();
                }
            }
        });
        prefetchTimer.start();
    }

    /**
     * 已登录时根据actionId打开对应页面
     */
    private void routeByPageId(int pageId) {
        // Cases that return open their own page, often with data; cases that break only choose a
        // target for openPage at the end.
        PageId target;
        Bundle bundle;
        switch (pageId) {
            case 8:
                target = PageId.BIND_PHONE_H5;
                break;
            case 22:
                AccountConfig.getInstance().setModifyPwdApply(true);
                target = PageId.MODIFY_PWD_APPLY;
                break;
            case 31:
                bundle = new Bundle();
                bundle.putBoolean("isNeedRefreshData", true);
                target = PageId.TRUST_DEVICE;
                openPageWithData(target.ordinal(), bundle);
                return;
            case 1:
                PassportFacade.getModuleE()
                        .showToast(this, getString(R.string.psdk_phone_my_account_has_login));
                finish();
                return;
            case 2:
                // On a restored activity the title bar is hidden for this page, just as the
                // default branch does for EDIT_PERSONAL_INFO.
                if (currentPageId != -1) {
                    titleLayout.setVisibility(View.GONE);
                }
                // The current actionId itself is passed as the page data.
                openPageWithData(PageId.EDIT_PERSONAL_INFO.ordinal(), actionId);
                return;
            case 3:
                target = PageId.BIND_PHONE_NUMBER;
                break;
            case 14:
                bundle = new Bundle();
                bundle.putBoolean("isNeedRefreshData", true);
                target = PageId.ACCOUNT_PROTECT;
                openPageWithData(target.ordinal(), bundle);
                return;
            case 15:
                MdeviceManager.getInstance().setModifyPwdCall(ModifyPwdCall.a(0));
                target = PageId.MODIFY_PWD_ENTRANCE;
                break;
            case 16:
                AccountConfig.getInstance().setFromPwdApply(false);
                AccountConfig.getInstance().setFromSetPwd(false);
                target = PageId.VERIFICATION_PHONE_ENTRANCE;
                break;
            case 18:
                bundle = new Bundle();
                bundle.putString("areaCode", UserInfoHelper.getAreaCode());
                bundle.putString("phoneNumber", UserInfoHelper.getPhoneNumber());
                // Actions 18 and 20 open the same phone number page with the user's area code and
                // number, differing only in verify action 5 versus 4.
                bundle.putInt("page_action_vcode", 5);
                target = PageId.PHONENUMBER;
                openPageWithData(target.ordinal(), bundle);
                return;
            case 19:
                bundle = new Bundle();
                bundle.putBoolean("isMdeviceChangePhone", true);
                target = PageId.CHANGE_PHONE;
                openPageWithData(target.ordinal(), bundle);
                return;
            case 20:
                bundle = new Bundle();
                bundle.putString("areaCode", UserInfoHelper.getAreaCode());
                bundle.putString("phoneNumber", UserInfoHelper.getPhoneNumber());
                bundle.putInt("page_action_vcode", 4);
                target = PageId.PHONENUMBER;
                openPageWithData(target.ordinal(), bundle);
                return;
            case 36:
                openPageWithData(PageId.VERIFY_SMS_CODE.ordinal(), keyBundle);
                return;
            case 37:
                startLogoutConfirm();
                return;
            case 38:
                startLogoutPage();
                return;
            default:
                // Example: recreated while showing EDIT_PERSONAL_INFO with an unmatched actionId,
                // this reopens that page and hides the title bar again; a fresh start opens the
                // account page instead.
                if (currentPageId != -1) {
                    openPage(currentPageId);
                    if (currentPageId == PageId.EDIT_PERSONAL_INFO.ordinal()) {
                        titleLayout.setVisibility(View.GONE);
                    }
                    return;
                }
                target = PageId.UNDERLOGIN;
        }
        openPage(target.ordinal());
    }

    /**
     * 清内存的缓存
     */
    private void clearTextLineCache() {
        // Reflectively reads the static sCached array of android.text.TextLine and nulls each
        // slot. Any lookup or access failure is logged and the method returns without changes.
        Field textLinesCachedField = null;
        try {
            Class<?> textLineClass = Class.forName("android.text.TextLine");
            textLinesCachedField = textLineClass.getDeclaredField("sCached");
            textLinesCachedField.setAccessible(true);
        } catch (Exception e) {
            LogUtil.log(TAG, e.getMessage());
        }
        if (textLinesCachedField == null) {
            return;
        }
        Object cacheObject = null;
        try {
            // The receiver is null because sCached is a static field.
            cacheObject = textLinesCachedField.get(null);
        } catch (Exception e) {
            LogUtil.log(TAG, "textLineCached.get:%s", e.getMessage());
        }
        if (cacheObject != null) {
            int arrayLength = Array.getLength(cacheObject);
            for (int i = 0; i < arrayLength; ++i) {
                Array.set(cacheObject, i, null);
            }
        }
    }

    public void setPageTitle(int resId) {
        // 0 is the no-title value: it clears the text and hides the whole bar. Any other value
        // shows the bar with that string.
        if(resId==0){
            titleView.setText(null);
            titleLayout.setVisibility(View.GONE);
        }else {
            titleView.setText(getString(resId));
            titleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pages show this again when they need it, because updateTitle hides and disables it on every
     * page change.
     */
    public TextView getTopRightButton() {
        return topRightButton;
    }

    public ImageView getQuestionImage() {
        return questionImage;
    }

    @Override
    public void finish() {
        // When launched from an H5 /login URI and this is the last activity in its task, the URI
        // below is started in a new task inside this package before finishing, so the task does
        // not end on closing.
        if (fromLoginUrl) {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(99);
            for (ActivityManager.RunningTaskInfo appTask : list) {
                if (appTask.id == getTaskId()) {
                    if (appTask.numActivities == 1) {
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri uri = Uri.parse("qiyimobile://self/res.madeindexpage");
                        intent.setData(uri);
                        intent.setPackage(this.getPackageName());
                        startActivity(intent);
                    }
                    break;
                }
            }
        }
        super.finish();
    }

    @Override
    public void onDestroy() {
        // The TextLine cache and the theme helper are cleared only after the superclass teardown.
        super.onDestroy();
        clearTextLineCache();
        ThemeHelper.reset();
    }

    private void loadMdeviceAndOpenPrimary() {
        // The callback reaches the activity through this weak reference when opening the page and
        // showing the toast; get() can return null if the activity is gone.
        final WeakReference activityRef = new WeakReference<>(this);
        showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        MdeviceHelper.requestMdeviceInfo(new ResultListener() {
            public void handleMdeviceInfo(MdeviceInfo t) {
                if (t != null) {
                    // Cached in MdeviceManager, so a later "132" biz_sub_id opens the primary
                    // device page without loading again.
                    MdeviceManager.getInstance().setMdeviceInfo(t);
                    dismissLoadingBar();
                    PrimaryDevicePage.open((ControllerHost) activityRef.get(),
                            MdeviceManager.getInstance().getMdeviceInfo());
                } else {
                    // A null device info is handled like a failure: toast, then finish.
                    onFailed((Object) null);
                }
            }

            @Override
            public void onFailed(Object error) {
                dismissLoadingBar();
                PassportFacade.getModuleE().showToast((Context) activityRef.get(),
                        R.string.psdk_tips_network_fail_and_try);
                finish();
            }

            @Override
            public void onSuccess(Object result) {
                handleMdeviceInfo((MdeviceInfo) result);
            }
        });
    }

    /**
     * Created only in onNewIntent. It runs at once when a user is logged in, otherwise after login
     * as the stored callback; it opens LoginCallActivity with the router's callback URL.
     */
    static class LaunchLoginCallAction extends ResultCallback {

        private LaunchLoginCallAction() {
        }

        @Override
        public void execute() {
            Intent bankLogin = new Intent();
            AuthorizationCall cb = new AuthorizationCall();
            cb.a = 3;
            cb.b = LoginCallRouter.getInstance().callbackUrl;
            bankLogin.setClassName(PassportFacade.getContext().getPackageName(),
                    LoginCallActivity.class.getName());
            bankLogin.putExtra("INTENT_LOGINCALL", cb);
            // NEW_TASK lets the launch succeed even when the facade's context is not an Activity.
            bankLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PassportFacade.getContext().startActivity(bankLogin);
        }
    }

}
