/*
 * Shows the privacy menu page. Once the layout is set, the three item buttons and the back button
 * are wired to click handlers, and each handler passes straight to a private helper. Two items
 * open fixed web pages through WebPageRouter, each with a title. The third starts
 * PrivacySettingActivity, and back finishes the activity.
 */
package com.iqiyi.setting.privacy;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.routeapi.router.page.WebPageRouter;
import com.iqiyi.setting.R;
import com.iqiyi.setting.R2;
import com.iqiyi.setting.view.SettingFunctionItemButtonView;
import com.iqiyi.ui.activity.BaseActivity;

public class PrivacyPageActivity extends BaseActivity {


    @BindView(R2.id.privacy_rules_btn)
    SettingFunctionItemButtonView privacy_rules_btn;

    @BindView(R2.id.service_agreement_btn)
    SettingFunctionItemButtonView service_agreement_btn;

    @BindView(R2.id.privacy_setting_btn)
    SettingFunctionItemButtonView privacy_setting_btn;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain back_btn and all three item ids, because
        // PrivacyPageActivity_ViewBinding looks each one up as a required view.
        setContentView(R.layout.activity_page_setting);
        setupView();
    }

    void setupView() {
        setTitleBarEnabled(true);
        getTitleBarView().setBackgroundColor(Color.parseColor("#1A1A1A"));
    }

    @OnClick(R2.id.back_btn)
    public void onBackClick() {
        finishPage();
    }

    @OnClick(R2.id.privacy_rules_btn)
    public void onPrivacyRulesClick() {
        openPrivacyRulesPage();
    }

    @OnClick(R2.id.service_agreement_btn)
    public void onServiceAgreementClick() {
        openServiceAgreementPage();
    }

    @OnClick(R2.id.privacy_setting_btn)
    public void onPrivacySettingClick() {
        openPrivacySettingPage();
    }


    private void finishPage() {
        // The guard means a second back tap, landing while the activity is already finishing, does
        // not call finish again.
        if(!PrivacyPageActivity.this.isFinishing()) {
            PrivacyPageActivity.this.finish();
        }
    }

    private void openPrivacyRulesPage() {
        // Each call builds a new route from a fixed URL and title and navigates at once; nothing
        // is stored on the activity.
        WebPageRouter.build("https://www.app-portal.example/common/privateh5.html","隐私政策").navigation();
    }

    private void openServiceAgreementPage() {
        WebPageRouter.build("https://www.app-portal.example/common/loginProtocol.html","服务协议").navigation();
    }

    private void openPrivacySettingPage() {
        // This is an explicit intent to a screen in this module; that screen refreshes its own
        // permission labels in onResume.
        startActivity(new Intent(this, PrivacySettingActivity.class));
    }
}
