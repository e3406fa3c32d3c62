/*
 * Runs the settings screen. onCreate inflates the layout and shows the app version. onResume shows
 * or hides the rows that need a signed-in user each time the screen returns, so a sign-in or
 * sign-out made elsewhere takes effect. Each click handler opens one page or runs one action.
 * Seven taps on the title within three seconds open a debug page.
 */
package com.iqiyi.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.iqiyi.downloadgo.DownloadUtils;
import com.iqiyi.libraries.utils.AppUtils;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.passportsdkagent.client.plugin.PassportAgent;
import com.iqiyi.routeapi.router.page.PagePath;
import com.iqiyi.routeapi.router.page.PageUrls;
import com.iqiyi.routeapi.router.page.WebPageRouter;
import com.iqiyi.setting.invitecode.ShareInviteCodeActivity;
import com.iqiyi.setting.privacy.PrivacyPageActivity;
import com.iqiyi.setting.view.SettingFunctionItemButtonView;
import com.iqiyi.ui.activity.BaseActivity;
import com.iqiyi.wow.DebugFragment;
import com.iqiyi.wow.DebugPluginActivity;
import com.iqiyi.wow.FrescoCacheManager;
import com.iqiyi.wow.ServiceManager;
import com.iqiyi.wow.ui.share.DetailShareDialogWrapper;

import org.velreren.android.video.ui.account.PhoneAccountActivity;

/**
 * The settings page (route /setting/1009): sharing one's page, the invite code, the account, push,
 * cache, privacy, feedback, about, account cancellation and sign-out. Views and clicks are bound by
 * SettingActivity_ViewBinding.
 */
@Route(path = PagePath.SETTING)
public class SettingActivity extends BaseActivity {

    /**
     * The share, account, log-off and log-out rows are hidden in onResume while nobody is signed
     * in.
     */
    SettingFunctionItemButtonView share_mine_btn;
    View share_invite_code_btn;
    SettingFunctionItemButtonView account_btn;
    SettingFunctionItemButtonView message_and_push_btn;
    SettingFunctionItemButtonView clear_cache_btn;
    SettingFunctionItemButtonView privacy_btn;
    SettingFunctionItemButtonView feedback_btn;
    SettingFunctionItemButtonView about_us_btn;
    SettingFunctionItemButtonView log_off_btn;
    SettingFunctionItemButtonView log_out_btn;
    TextView version_text;

    /** The last seven title-tap times, oldest first; seven within 3 s open the debug page. */
    long[] titleClickTimes = new long[7];

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // The version gets a V prefix: version name 2.3.0 is shown as V2.3.0.
        version_text.setText("V" + AppUtils.getAppVersionName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The rows that need a signed-in user show only while one is.
        int signedIn = PassportUtil.isLogin() ? View.VISIBLE : View.GONE;
        share_mine_btn.setVisibility(signedIn);
        account_btn.setVisibility(signedIn);
        log_off_btn.setVisibility(signedIn);
        log_out_btn.setVisibility(signedIn);
    }

    public void onShareMineClick() {
        // Shares a route link to the signed-in user's home page; this row is only visible while
        // someone is signed in.
        String url = PageUrls.getUserHomeUrl(PassportUtil.getUserId());
        DetailShareDialogWrapper wrapper = new DetailShareDialogWrapper(this, "", 0L, "", 100);
        // The user name is the share title and, followed by a home-page suffix, the description;
        // the same link fills both url arguments.
        wrapper.setShareInfo(PassportUtil.getUserName(), PassportUtil.getUserName() + " 的主页", url, PassportUtil.getUserIcon(), url);
        wrapper.showDialog();
    }

    public void onClickInviteCode() {
        startActivity(new Intent(this, ShareInviteCodeActivity.class));
    }

    public void onAccountClick() {
        // -2: the account management page of the signed-in user
        startActivity(new Intent(this, PhoneAccountActivity.class).putExtra("actionid", -2));
    }

    public void onMessageAndPushClick() {
        // Opens the system notification settings for this app's own package.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        startActivity(intent);
    }

    public void onClearCacheClick() {
        // The cache size is read before the caches are cleared, so the toast can report how much
        // was freed.
        final String size = DownloadUtils.formatSize(FrescoCacheManager.trimAndGetCacheSize());
        Fresco.getImagePipeline().clearCaches();
        Toast.makeText(this, getString(R.string.setting_cache_cleared, size), Toast.LENGTH_SHORT).show();
    }

    public void onPrivacyClick() {
        startActivity(new Intent(this, PrivacyPageActivity.class));
    }

    public void onFeedbackClick() {
        // This page is built from a literal path string, not from a PagePath constant.
        ServiceManager.getInstance().build("/app/101000").navigation();
    }

    public void onAboutUsClick() {
        WebPageRouter.build("https://www.app-portal.example/common/about.html", getString(R.string.setting_about_us)).navigation();
    }

    public void onLogOffClick() {
        WebPageRouter.build("https://www.app-portal.example/common/logoff.html", getString(R.string.setting_log_off)).navigation();
    }

    public void onLogOutClick() {
        // Signs the user out and closes the settings page.
        PassportAgent.getInstance().logout();
        finish();
    }

    public void onClickTitle() {
        // Shifts the times left by one, dropping the oldest, then stores the current time last.
        // Example: taps at 10000, 10400 and so on up to 12400 ms; at the seventh tap slot 0 holds
        // 10000, which is at least 12400 - 3000, so the debug page opens.
        System.arraycopy(titleClickTimes, 1, titleClickTimes, 0, titleClickTimes.length - 1);
        titleClickTimes[titleClickTimes.length - 1] = SystemClock.uptimeMillis();
        // Empty slots hold 0, so the non-zero check keeps the page shut until seven taps have been
        // recorded.
        if (titleClickTimes[0] != 0 && titleClickTimes[0] >= SystemClock.uptimeMillis() - 3000) {
            // Reset to zeros so that opening the page again needs seven new taps.
            titleClickTimes = new long[7];
            DebugPluginActivity.start(this, DebugFragment.class.getName(), "Debug", null);
        }
    }

    public void onBackClick() {
        finish();
    }
}
