/*
 * Hosts the entry screen and decides whether to build the home feed or send the user to the invite
 * code page first. onCreate starts a check through InviteCodeManager. If the manager is no longer
 * checking after that call, proceedFlow runs at once; otherwise onInviteCodeResult either shows a
 * retry view or continues the flow. proceedFlow acts only on its first call: it either builds the
 * home screen with the privacy dialog or opens the invite code page, and onActivityResult
 * re-checks verification when that page returns. Module upgrade and logout events from the event
 * bus are handled here as well.
 */
package com.iqiyi.wow.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.iqiyi.App;
import com.iqiyi.passportsdkagent.client.login.LogoutEvent;
import com.iqiyi.privacydialog.PrivacyDialog;
import com.iqiyi.routeapi.clipboard.DisableGoClipBoardSchema;
import com.iqiyi.routeapi.router.page.PageRouter;
import com.iqiyi.wow.R;
import com.iqiyi.wow.ModuleManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import venus.DynamicBean;
import com.iqiyi.datasource.network.rxmethod.RxInviteCode;
import com.iqiyi.qiyipingback.aspect.PingbackAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Route(path = "/app/1001")
@DisableGoClipBoardSchema
public class MainActivity extends com.iqiyi.ui.base.BaseActivity implements com.iqiyi.wow.invitecode.InviteCodeCallback {

    /**
     * Weak reference to the most recently created instance, so other code can reach it without
     * keeping a finished activity alive.
     */
    static WeakReference<com.iqiyi.ui.base.BaseActivity> activityRef = null;

    public static int initialTab = 1;

    static public WeakReference<com.iqiyi.ui.base.BaseActivity> getActivityRef() {
        return activityRef;
    }

    String TAG = "MainActivity";

    @Autowired(name = "target_tab")
    int targetTab = 0;

    @Autowired(name = "nav_scheme")
    String navScheme;

    FrameLayout contentLayout;

    View inviteCodeView;

    com.iqiyi.wow.ui.fragment.home.HomeFragment homeFragment;

    /**
     * 记录“导航到页面”已开展，防止重复
     */
    AtomicBoolean navigationStarted = new AtomicBoolean(false);

    /**
     * 邀请码检查结果回调
     */
    @Override
    public void onInviteCodeResult(int code, boolean retry) {
        // On a retry result proceedFlow is not called; only the retry view is shown.
        if (retry) {
            showInviteCodeView();
        } else {
            if (inviteCodeView != null) {
                inviteCodeView.setVisibility(View.GONE);
            }
            // Verification is judged here from the returned code as a string, so 0 is checked as
            // "0", unlike onCreate, which calls the no-argument isVerified().
            proceedFlow(com.iqiyi.wow.invitecode.InviteCodeManager.isVerified(String.valueOf(code)));
        }
    }

    void navigateToDefaultPage() {
        // Request code 1 brings the outcome back to onActivityResult, which chooses between the
        // home screen and finishing.
        PageRouter.toInviteCode().navigation(this, 1);
    }

    void proceedFlow(boolean showInviteCodePage) {
        // getAndSet lets only the first caller through, so a later invite code callback can't
        // build the home screen or open the invite page a second time.
        if (navigationStarted.getAndSet(true)) {
            return;
        }

        // True builds the home screen, with the privacy dialog when needed; false opens the invite
        // code page.
        if(showInviteCodePage) {
            checkPrivacyAndInit();
        } else {
            navigateToDefaultPage();
        }
    }

    void checkPrivacyAndInit() {
        contentLayout.setBackgroundColor(Color.WHITE);
        final MainActivity activity = this;
        this.setFullScreen(false);

        showHomeFragment();

        // The home fragment is added before the dialog, so it already sits behind it. Agreeing
        // requests permissions and posts PrivacyAgreedEvent; disagreeing closes the activity.
        if (com.iqiyi.privacydialog.PrivacyDialogHelper.shouldShow(this)) {
            com.iqiyi.privacydialog.PrivacyDialogHelper.show(this, new PrivacyDialog.Callback() {
                @Override
                public void onAgree() {
                    com.iqiyi.wow.permission.PermissionHelper.requestPermissions(activity);

                    com.qiyilib.eventbus.EventBusProxy.getInstance().post(new com.iqiyi.privacydialog.PrivacyAgreedEvent());
                }

                @Override
                public void onDisagree() {
                    // The isFinishing check keeps finish from being called on an activity that is
                    // already closing.
                    if (!activity.isFinishing())
                        activity.finish();
                }
            });
        }
    }

    void setFullScreen(boolean full) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        if (full)
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        else
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // Translucent navigation is cleared whether or not full screen is requested.
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;

        getWindow().setAttributes(layoutParams);
    }

    void showHomeFragment() {
        homeFragment = new com.iqiyi.wow.ui.fragment.home.HomeFragment();
        homeFragment.setArguments(getIntent().getExtras());

        // android.R.id.home is the id onCreate gave contentLayout, so this relies on onCreate
        // having run and replaces whatever fragment sits in that root container.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(android.R.id.home, homeFragment)
                .commitAllowingStateLoss();
    }

    void showInviteCodeView() {
        // The view is inflated and attached only on the first call; later calls reuse the same
        // view.
        if (inviteCodeView == null) {
            // With a null parent the layout root's own layout params are dropped, so addView gives
            // it the FrameLayout's default match-parent params.
            inviteCodeView = LayoutInflater.from(this).inflate(R.layout.view_invite_code_retry, null);
            inviteCodeView.findViewById(R.id.cloud_invide_code_btn_retry).setOnClickListener(new InviteCodeRetryClickListener(this));
            contentLayout.addView(inviteCodeView);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code and result code reach this check, so only the current verification
        // state decides. checkPrivacyAndInit is called directly because proceedFlow's guard was
        // already set when the invite page was opened.
        if (com.iqiyi.wow.invitecode.InviteCodeManager.isVerified()) {
            checkPrivacyAndInit();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityRef = new WeakReference<com.iqiyi.ui.base.BaseActivity>(this);

        // Handles any upgrade already pending at start; onFetchModules handles upgrades reported
        // later.
        ModuleManager.handleUpgrade(this);

        contentLayout = new FrameLayout(this);
        // This is the container that showHomeFragment later targets.
        contentLayout.setId(android.R.id.home);
        setContentView(
                contentLayout,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );

        com.iqiyi.wow.invitecode.InviteCodeManager.checkInviteCode(this);

        // While a check is still running, the decision is left to onInviteCodeResult.
        if (com.iqiyi.wow.invitecode.InviteCodeManager.isChecking()) {
            return ;
        }

        proceedFlow(com.iqiyi.wow.invitecode.InviteCodeManager.isVerified());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every destroy of this activity, including recreation after a configuration
        // change.
        com.iqiyi.wow.CacheManager.getInstance(App.get()).release();
        ModuleManager.notifyDismissed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchModules(com.iqiyi.wow.DynamicEvent result) {
        if(result.isSuccess()) {
            // result.data is cast to DynamicBean and its data to DynamicBean.Data, so a payload of
            // another type throws ClassCastException. A null at either level skips the upgrade.
            if(result.data != null && ((DynamicBean) result.data).data != null) {
                ModuleManager.setPendingUpgrade(((DynamicBean.Data) ((DynamicBean) result.data).data).upgrade);
                ModuleManager.handleUpgrade(this);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // Every LogoutEvent delivered to this subscriber opens the login page.
        PageRouter.toLogin().navigation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards the results to PermissionHelper, which made the request in the privacy dialog's
        // onAgree.
        com.iqiyi.wow.permission.PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * A static nested class, so the only link it keeps to the activity is its own field.
     */
    static class InviteCodeRetryClickListener implements View.OnClickListener {
        static JoinPoint.StaticPart clickJoinPoint;
        MainActivity activity;

        static {
            // Runs once when the class loads, so clickJoinPoint is set before any onClick.
            createJoinPoints();
        }

        InviteCodeRetryClickListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The click is wrapped in a join point and handed to PingbackAspect.aroundClick,
            // together with a closure built from the listener, the view and that join point.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            PingbackAspect aspect = PingbackAspect.aspectOf();
            aspect.aroundClick(new CardViewComponent(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        }

        // 点击事件的实际处理，由切面闭包调用
        static void trackClick(InviteCodeRetryClickListener listener, View v, JoinPoint joinPoint) {
            try {
                RxInviteCode.checkInviteCode(0);
            } finally {
                PingbackAspect.aspectOf().afterClick(joinPoint);
            }
        }

        private static void createJoinPoints() {
            Factory pagebaseClassJoinPointFactory = new Factory("MainActivity.java", InviteCodeRetryClickListener.class);
            clickJoinPoint = pagebaseClassJoinPointFactory.makeSJP("method-execution", pagebaseClassJoinPointFactory.makeMethodSig("1", "onClick", "com.iqiyi.wow.ui.activity.MainActivity$2", "android.view.View", "v", "", "void"), 186);
        }
    }
}
