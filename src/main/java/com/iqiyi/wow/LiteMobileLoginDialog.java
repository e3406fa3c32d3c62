/*
 * Shows the one-tap mobile login bottom dialog filled with the prefetched phone number. Submit
 * hands the login to a MobileLoginPresenter, while close and change account both lead to the other
 * login options. Loading feedback is drawn by the host activity's loading bar.
 */
package com.iqiyi.wow;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;

public class LiteMobileLoginDialog extends BaseLiteDialogFragment implements View.OnClickListener, LoginContract.LoginView {

    private View rootView;
    private LoginContract.LoginPresenter loginPresenter;
    private TextView reloginNameView;
    private TextView submitView;
    private TextView protocolView;

    public static void showDialog(FragmentActivity activity) {
        LiteMobileLoginDialog dialog = new LiteMobileLoginDialog();
        dialog.show(activity.getSupportFragmentManager(), "LiteMobileLoginUI");
    }

    /**
     * Must run before fillAccountName, which writes into reloginNameView.
     */
    private void initViews() {
        loginPresenter = new MobileLoginPresenter(this);
        reloginNameView = (TextView) rootView.findViewById(R.id.tv_relogin_name);
        submitView = (TextView) rootView.findViewById(R.id.tv_submit);
        protocolView = (TextView) rootView.findViewById(R.id.psdk_tv_protocol);
        submitView.setOnClickListener(this);
        submitView.setEnabled(true);
    }

    private void showProtocol() {
        LoginStepReporter.bindMobileProtocol(activity, protocolView);
    }

    protected View createContentView() {
        return View.inflate(activity, R.layout.psdk_lite_login_mobile, null);
    }

    @Override
    public void dismissLoading() {
        // Relies on the host being LiteLoginActivity, since activity is null otherwise.
        activity.dismissLoadingBar();
    }

    protected String getPingbackPage() {
        return "quick_login3";
    }

    @Override
    protected int getPageAction() {
        return 4;
    }

    @Override
    protected void onCloseClicked() {
        LoginPingbackSender.clickPingback("psprt_close", getPingbackPage());
        LoginPingbackSender.recordQuickLoginAction(1);
        OtherLoginNavigator.show(activity);
        dismiss();
    }

    protected void fillAccountName() {
        String name = AccountConfig.getInstance().getPrefetchedPhone();
        reloginNameView.setText(name);
        showProtocol();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            // Records the quick-login action before the presenter logs in with the host activity.
            LoginPingbackSender.recordQuickLoginAction(0);
            loginPresenter.login(activity);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The content is built here, ahead of createBottomDialog, so the views exist before they
        // are bound.
        rootView = createContentView();
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked();
            }
        });
        ThemeHelper.applyTheme(rootView);
        bindChangeAccountLink(rootView, getPingbackPage());
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        // A title extra on the host intent overrides the layout's title.
        String title = CommonUtils.getStringExtra(activity.getIntent(), "title");
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        initViews();
        fillAccountName();
        AccountConfig.getInstance().setLoginType(2);
        LoginPingbackSender.showPingback(getPingbackPage());
        PassportFacade.getModuleD().sdkLogin().prefetchMobilePhone((Context) activity, (LoginContract.LoginPresenter) null);
        // Uses the base jumpAfterLogin, passing true as the finger login flag.
        jumpAfterLogin(activity, true);
        return createBottomDialog(rootView);
    }

    @Override
    protected void onChangeAccountClicked() {
        LoginPingbackSender.sendClickPingback("psprt_other", getPingbackPage());
        OtherLoginNavigator.show(activity);
        dismiss();
    }

    @Override
    public void showLoading() {
        activity.showLoginLoadingBar(getString(org.velreren.android.video.ui.account.R.string.psdk_loading_login));
    }
}
