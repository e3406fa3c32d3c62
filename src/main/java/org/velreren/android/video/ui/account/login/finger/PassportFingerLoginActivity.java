/*
 * Drives fingerprint flows in a host activity, chosen by the action extra in onCreate. Action 1000
 * requests fingerprint auth in verify mode, and 1001 loads a saved error code and shows the
 * register guide dialog. Action 1002 opens the verify page, and 1003 requests auth in non-verify
 * mode. An auth failure stores its code in errorCode. That code, the enabled flag and the saved
 * verify level then steer openFingerPage to the guide, login or tips page. isRegDirectOpen is
 * static and is overwritten from the intent on each onCreate.
 */
package org.velreren.android.video.ui.account.login.finger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.iqiyi.lite.page.AspectClosure;
import com.iqiyi.passportsdk.PassportConfig;
import com.iqiyi.passportsdk.finger.FingerLoginCallback;
import com.iqiyi.passportsdk.finger.FingerLoginManager;
import com.iqiyi.passportsdk.thirdparty.finger.FingerAuthHelper;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.psdk.base.utils.PsdkPingback;
import com.iqiyi.passportsdk.PassportPrefs;
import com.iqiyi.psdk.base.utils.PsdkPrefs;
import com.iqiyi.pui.callback.PageCallback;
import com.iqiyi.pui.dialog.FingerDialogs;
import com.iqiyi.pui.finger.page.FingerPageHelper;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.BaseAccountFragmentActivity;
import org.velreren.android.video.ui.account.base.BaseAccountFragmentActivity;

public class PassportFingerLoginActivity extends BaseAccountFragmentActivity {
    /**
     * These values match the literals that onCreate compares against the action extra.
     */
    public static int actionLogin = 1000;
    public static int actionVerify = 1001;
    public static int actionRegister = 1002;
    public static int actionOpen = 1003;


    /**
     * Each key equals the literal string used by the start methods and onCreate.
     */
    static String keyAction = "key_action";
    static String keyUafRequest = "key_uafRequest";
    static String keyIsFido = "key_is_fido";
    static String keyIsRegDirectOpen = "kEY_IS_REG_DIRECTOPEN";
    static boolean isRegDirectOpen;
    /**
     * Set by the auth failure callback, or from prefs for action 1001; read by openFingerPage.
     */
    String errorCode;
    boolean isFingerEnabled = false;

    public static void start(Context context, int action) {
        start(context, action, false);
    }

    public static void start(Context context, int action, boolean isVerfyRegOpen) {
        Intent intent = new Intent(context, PassportFingerLoginActivity.class);
        intent.putExtra("key_action", action);
        intent.putExtra("kEY_IS_REG_DIRECTOPEN", isVerfyRegOpen);
        // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 支持uaf字段
     *
     * @param context
     * @param uafRequest
     * @param isFido
     */
    public static void startWithUaf(Context context, String uafRequest, boolean isFido, int action) {
        Intent intent = new Intent(context, PassportFingerLoginActivity.class);
        intent.putExtra("key_uafRequest", uafRequest);
        intent.putExtra("key_is_fido", isFido);
        intent.putExtra("key_action", action);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // 免密登录
    void loginWithFinger(final BaseAccountFragmentActivity activity) {
        // Passes true, so an auth failure leads through routeFingerPage to the register dialog.
        doFingerLogin(activity, true);
    }

    // 免密验证
    void doFingerLogin(final BaseAccountFragmentActivity activity, final boolean isVerify) {

        // When the helper is not ready, it is initialised and the flow routes straight on without
        // requesting auth.
        if (!FingerAuthHelper.isReady()) {
            FingerAuthHelper.init();
            routeFingerPage(activity, isVerify);
            return;
        }

        // A loading bar is shown before the request, and each of the three callbacks dismisses it.
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        FingerLoginManager.getInstance().requestAuth(new FingerLoginCallback() {
            @Override
            public void onSuccess() {
                activity.dismissLoadingBar();
                activity.finish();
                // The activity finishes before the success result is sent.
                FingerPageHelper.sendResult((Context) activity, "FINGER_SET_RESULT_SUCCESS");
            }

            @Override
            public void onFailed(String code, String msg) {
                activity.dismissLoadingBar();
                errorCode = code;
                // Only with the direct-open flag and code "P01102" can the guide page appear
                // instead, and only when fingerprint is enabled and the system reports an enrolled
                // fingerprint.
                if (isRegDirectOpen && "P01102".equals(code)) {
                    if (isFingerEnabled && isFingerRegistered()) {
                        showFingerGuide(activity);
                    } else {
                        routeFingerPage(activity, isVerify);
                    }
                } else {
                    routeFingerPage(activity, isVerify);
                }
            }

            @Override
            public void onCancel() {
                activity.dismissLoadingBar();
                activity.finish();
            }
        });
    }

    /**
     * 判断指纹是否注册
     * false 未注册
     * true已经注册
     */
    boolean isFingerRegistered() {
        return FingerPageHelper.isSystemFingerEnrolled();
    }

    /**
     * 直接带到设备指纹引导页
     */
    void showFingerGuide(BaseAccountFragmentActivity activity) {
        FingerPageHelper.toGuidePage(activity, "", null, null);
    }

    /**
     * @param isRegister true 注册 false 验证
     */
    void routeFingerPage(BaseAccountFragmentActivity activity, boolean isRegister) {
        // doFingerLogin passes its isVerify flag here: true shows the register dialog, false goes
        // to openFingerPage.
        if (isRegister) {
            showRegisterDialog(activity);
        } else {
            openFingerPage(activity);
        }
    }

    /**
     * 是否开启指纹
     */
    boolean isFingerOpened() {
        return FingerAuthHelper.isFingerOpened();
    }

    /**
     * 免密二次验证免密验证
     */
    void showFingerVerify(BaseAccountFragmentActivity activity) {
        FingerPageHelper.toVerifyPage(activity, "");
    }

    /**
     * 免密注册弹窗
     *
     * @param sendCancelBroadcast 是否发送取消广播
     */
    void showRegisterGuideDialog(final BaseAccountFragmentActivity activity, final boolean sendCancelBroadcast) {
        // Clears the verifying flag and stores the current time as the guide time before the
        // dialog appears.
        FingerAuthHelper.setVerifying(false);
        PsdkPrefs.saveFingerGuideTime(System.currentTimeMillis());

        final PassportFingerLoginActivity self = this;
        FingerDialogs.showRegisterGuide(activity, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cancel listener always finishes the activity. The cancel broadcast and the
                // reset of the guide-showing flag happen only when sendCancelBroadcast is true, as
                // for action 1001.
                PsdkPingback.click("psprt_cncl", "open_finger");
                activity.finish();
                if (sendCancelBroadcast) {
                    LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(
                            new Intent("PASSPORT_FINGER_REGISTER_GUIDE_CANCEL"));
                    PassportConfig.setRegisterGuideShowing(false);
                }
                PassportLog.debug("PassportFingerLoginActivity: ", "user cancel register finger");
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm listener continues into the open-page decision.
                self.openFingerPage(activity);
            }
        });
    }

    /**
     * 指纹注册弹窗，不发送取消广播
     */
    void showRegisterDialog(BaseAccountFragmentActivity activity) {
        showRegisterGuideDialog(activity, false);
    }


    /**
     * 处理打开指纹的逻辑
     */
    void openFingerPage(BaseAccountFragmentActivity activity) {
        // The loading bar shown here is not dismissed in this method.
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));

        PsdkPingback.click("open_fingerbtn", "open_finger");


        // Checks run in order. First, error code "P01102" with fingerprint enabled and enrolled
        // goes to the guide. Next, verify level 3 with fingerprint opened goes to the login page.
        // Then any other non-zero level goes to tips. Finally, at level 0, the login page is shown
        // only when the manager is not registered and fingerprint is opened; otherwise tips. For
        // example, level 3 with fingerprint not opened ends at tips.
        if ("P01102".equals(errorCode)) {
            if (isFingerEnabled && isFingerRegistered()) {
                showFingerGuide(activity);
                return;
            }
        }


        int isOpenVertify = PassportPrefs.getFingerVerifyLevel();

        if (isOpenVertify == 3 && isFingerOpened()) {
            showFingerLoginPage(activity);
            return;
        }


        if (isOpenVertify != 0) {
            showFingerTips(activity);
            return;
        }

        boolean isRegister = FingerLoginManager.getInstance().isRegistered();
        boolean isOpened = isFingerOpened();
        if (isRegister || !isOpened) {
            showFingerTips(activity);
            return;
        }


        showFingerLoginPage(activity);

    }

    void showFingerLoginPage(BaseAccountFragmentActivity activity) {
        FingerPageHelper.toLoginPage(activity, "", (PageCallback) null, (AspectClosure) null);
    }

    void showFingerTips(BaseAccountFragmentActivity activity) {
        FingerPageHelper.toTipsPage(activity, "");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PassportLog.debug("PassportFingerLoginActivity: ", "on create");
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // Read before dispatch so the failure callback and openFingerPage see the current
                // setting.
                isFingerEnabled = PassportPrefs.isFingerEnabled();
                isRegDirectOpen = intent.getBooleanExtra("kEY_IS_REG_DIRECTOPEN", false);
                int action = intent.getIntExtra("key_action", 0);
                // Any other action value, including the default 0, starts no flow and leaves the
                // activity open.
                if (action == 1000) {
                    loginWithFinger(this);
                } else if (action == 1001) {
                    errorCode = PassportPrefs.getFingerErrorCode();
                    showRegisterGuideDialog(this, true);
                } else if (action == 1002) {
                    showFingerVerify(this);
                } else if (action == 1003) {
                    doFingerLogin(this, false);
                }
            } else {
                finish();
                PassportLog.debug("PassportFingerLoginActivity: ", "intent is null ,so finish");
            }
        } catch (Exception e) {
            PassportLog.debug("PassportFingerLoginActivity: ", e.getMessage());
            finish();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
