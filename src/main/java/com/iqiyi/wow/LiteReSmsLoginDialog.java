/*
 * Shows a bottom dialog offering to log in again by SMS to the last known phone number. Submit
 * requests an SMS code through SmsVerifyManager. smsListener turns each outcome into a toast, a
 * confirm dialog, a hand-off to another activity, or, on success, the SMS verify fragment carrying
 * phone, area code and page action. When extra verification is needed, the result comes back to
 * onActivityResult and the code is requested again with the returned token. Closing finishes the
 * host activity.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.android.video.ui.account.R;

public class LiteReSmsLoginDialog extends BaseLiteDialogFragment implements View.OnClickListener {

    /**
     * Filled by fillPhoneNumber and read by the requests and by smsListener, so fillPhoneNumber
     * must run before any submit.
     */
    protected String phoneNumber;
    protected String areaCode;
    /**
     * Set from the verify result and sent only with the token request.
     */
    private String token;
    protected View contentView;
    protected TextView reloginNameView;
    /**
     * True only when the KEY_FINGER_FROM argument equals 30002; it decides which finger login path
     * jumpAfterLogin takes.
     */
    private boolean fromFingerprint;
    protected View submitRow;

    private SmsCallback smsListener = new SmsCallback() {

        @Override
        public void onSuccess() {
            // Success hides loading, clears the lite-login flag and replaces this dialog with the
            // SMS verify fragment in the same host.
            dismissLoading();
            PassportFacade.getModuleE().showToast(activity, R.string.psdk_phone_email_register_vcodesuccess);
            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", phoneNumber);
            bundle.putString("areaCode", areaCode);
            bundle.putInt("page_action_vcode", getPageAction());
            AccountConfig.getInstance().setFromLiteLogin(false);
            SmsVerifyFragment.show(activity.getSupportFragmentManager(), "LiteSmsVerifyUI", bundle);
            dismiss();
        }

        @Override
        public void onFailed(String failureMessage) {
            dismissLoading();
            PassportFacade.getModuleE().showToastText(activity, failureMessage);
        }

        @Override
        public void onFailedWithCode(String failureCode, String failureMessage) {
            LoginPingbackSender.errorPingback(getPingbackPage(), new String[]{failureCode});
            dismissLoading();
            PassportFacade.getModuleE().showToastText(activity, failureMessage);
        }

        @Override
        public void onNetworkError() {
            dismissLoading();
            LoginPingbackSender.clickPingback("psprt_timeout", getPingbackPage());
            PassportFacade.getModuleE().showToast(activity, R.string.psdk_net_err);
        }

        @Override
        public void onSmsOverLimit() {
            dismissLoading();
            LoginPingbackSender.clickPingback("psprt_P00174", getPingbackPage());
            // The cancel button only records a pingback. The other button hands the phone data to
            // AccountBaseActivity with action 26 and finishes the lite host.
            DialogUtils.showConfirmDialog((Activity) activity, (CharSequence) getString(R.string.psdk_sms_over_limit_tips),
                    (String) getString(R.string.psdk_btn_cancel), (View.OnClickListener) new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoginPingbackSender.clickPingback("psprt_P00174_1/2", getPingbackPage());
                        }
                    }, (String) getString(R.string.psdk_sms_btn_use_up), (View.OnClickListener) new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AccountConfig.getInstance().setFromLiteLogin(false);
                            Intent intent = new Intent();
                            intent.setClass(activity, AccountBaseActivity.class);
                            intent.putExtra("actionid", 26);
                            intent.putExtra("phoneNumber", phoneNumber);
                            intent.putExtra("areaCode", areaCode);
                            intent.putExtra("page_action_vcode", getPageAction());
                            activity.startActivity(intent);
                            activity.finish();
                            LoginPingbackSender.clickPingback("psprt_P00174_2/2", getPingbackPage());
                        }
                    });
        }

        @Override
        public void onVerifyRequired() {
            dismissLoading();
            // 2501 matches the request code that onActivityResult checks, and asFragment makes
            // this fragment the one that receives the result.
            LoginStepReporter.startVerifyForResult(activity, asFragment(), 2501);
        }
    };

    public static void showDialog(FragmentActivity activity) {
        new LiteReSmsLoginDialog().show(activity.getSupportFragmentManager(), "LiteReSmsLoginUI");
    }

    /**
     * Same as showDialog, but passes arguments, which fillPhoneNumber reads for the finger flag.
     */
    public static void showWithArgs(FragmentActivity activity, Bundle args) {
        LiteReSmsLoginDialog dialog = new LiteReSmsLoginDialog();
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "LiteReSmsLoginUI");
    }

    private void requestSmsCode(boolean useToken) {
        showLoading();
        // In this class getPingbackPage returns re_sms_login, so isEmbed stays false and the click
        // is recorded as sl_login unless a subclass overrides the page.
        boolean isEmbed = "LoginBySMSUI".equals(LoginStepLog.getLastLoginPage()) && getPingbackPage().equals("sms_login_embed");
        LoginPingbackSender.clickPingback(isEmbed ? "sl_relogin" : "sl_login", getPingbackPage());
        if (useToken) {
            // The top inset comes from getPageAction, which is 4 here.
            SmsVerifyManager.getInstance().requestSmsCodeWithToken(getTopInset(), phoneNumber, areaCode, token, smsListener);
        } else {
            SmsVerifyManager.getInstance().requestSmsCode(getTopInset(), phoneNumber, areaCode, smsListener);
        }
    }

    @Override
    public void jumpAfterLogin(BaseLoginActivity activity, boolean hasToken) {
        // With the flag true, finger authentication uses phoneNumber, so fillPhoneNumber must run
        // first; otherwise the general finger-login check runs on the stored host.
        if (hasToken) {
            FingerLoginHelper.fingerLoginAuth(activity, phoneNumber);
        } else {
            FingerLoginHelper.loginWithFingerIfAvailable(this.activity, true);
        }
    }

    protected View createContentView() {
        return View.inflate(activity, R.layout.psdk_lite_login_resms, null);
    }

    protected void fillPhoneNumber() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            fromFingerprint = arguments.getInt("KEY_FINGER_FROM") == 30002;
        }
        UserInfo userInfo = PassportFacade.getUserInfo();
        // Prefers the last stored phone number and falls back to the account name when it is
        // empty.
        phoneNumber = UserDataHolder.getLastPhoneNumber();
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = userInfo.getUserAccount();
        }
        areaCode = userInfo.getAreaCode();
        String displayNumber = PhoneFormatter.formatPhone(areaCode, phoneNumber);
        reloginNameView.setText(displayNumber);
    }

    @Override
    public void dismissLoading() {
        activity.dismissLoadingBar();
    }

    @Override
    protected int getPageAction() {
        return 4;
    }

    @Override
    protected void onCloseClicked() {
        // Closing by the back key finishes the host only when it exists and is not already
        // finishing.
        finishHostActivity();
    }

    protected Fragment asFragment() {
        return this;
    }

    protected String getPingbackPage() {
        return "re_sms_login";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful verify for 2501 triggers a retry; a missing data intent leaves the
        // token null.
        if (requestCode == 2501 && resultCode == Activity.RESULT_OK) {
            token = data != null ? data.getStringExtra("token") : null;
            requestSmsCode(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.rl_submit == id) {
            requestSmsCode(false);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        contentView = createContentView();
        TextView protocolView = (TextView) contentView.findViewById(R.id.psdk_tv_protocol);
        LoginStepReporter.bindProtocol(activity, protocolView);
        bindChangeAccountLink(contentView, getPingbackPage());

        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        String title = CommonUtils.getStringExtra(activity.getIntent(), "title");
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        // The submit row, not a button, carries the click handled in onClick.
        submitRow = contentView.findViewById(R.id.rl_submit);
        reloginNameView = (TextView) contentView.findViewById(R.id.tv_relogin_name);
        submitRow.setOnClickListener(this);
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginPingbackSender.clickPingback("psprt_close", getPingbackPage());
                // The close icon finishes the host directly, unlike the back key, which goes
                // through finishHostActivity.
                activity.finish();
            }
        });
        // Must come before jumpAfterLogin, which reads fromFingerprint and may read phoneNumber.
        fillPhoneNumber();
        LoginPingbackSender.showPingback(getPingbackPage());
        ThemeHelper.applyTheme(contentView);
        jumpAfterLogin(activity, fromFingerprint);
        return createBottomDialog(contentView);
    }

    @Override
    public void showLoading() {
        // Shows the host loading bar; each smsListener outcome hides it again through
        // dismissLoading.
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_login));
    }
}
