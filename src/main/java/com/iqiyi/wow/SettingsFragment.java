/*
 * Most rows act directly, but two flows span several methods. Clearing the cache starts a
 * background thread whose EmptyEvent comes back through getClearCacheEvent on the main thread. The
 * upgrade check keeps upgradeObserver as an in-flight marker until its response posts an
 * UpgradeEntity that onGetUpgradeEntity hands to ModuleManager. The feedback row passes through
 * ClickAspect and SettingsFeedbackClosure before openFeedback routes with the s2, s3 and s4
 * arguments. cacheSize is shared by initViews, the clear-cache guard and the success toast, and
 * onResume re-reads the push setting without firing the switch listener.
 */
package com.iqiyi.wow;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnSingleClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.iqiyi.App;
import com.iqiyi.libraries.utils.AppUtils;
import com.iqiyi.passportsdkagent.client.login.LogoutEvent;
import com.iqiyi.passportsdkagent.client.plugin.PassportAgent;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.iqiyi.debugdog.components.IOSSwitchView;
import com.iqiyi.downloadgo.DownloadUtils;
import org.teldetix.newslib.rx.SafeObserver;

import venus.UpgradeEntity;

/**
 * Settings screen: cache clearing, push toggle, upgrade check, a version tap-counter, and links to
 * privacy and feedback. Clicks arrive through SettingsFragment_ViewBinding.
 */
public class SettingsFragment extends BaseFragment implements IOSSwitchView.OnSwitchStateChangeListener {
    /**
     * Set once at class load by initStaticParts; each feedback click builds its join point from
     * it.
     */
    private static JoinPoint.StaticPart feedbackStaticPart = null;
    /**
     * Non-null while an upgrade request is pending; onClickUpgrade ignores taps until the
     * response, the error handler or onDestroyView clears it.
     */
    private SafeObserver<ApiResult<DynamicEvent>> upgradeObserver;
    @BindView(R.id.push_switcher)
    IOSSwitchView pushSwitcher;
    @BindView(R.id.cache_size_text)
    TextView cacheSizeText;
    @BindView(R.id.uid)
    TextView uidText;
    /**
     * Formatted cache size shown in the row and quoted in the success toast; initViews replaces
     * this starting value, and the empty string set after clearing makes the next clear-cache tap
     * show only a toast.
     */
    String cacheSize = "10MB";
    /**
     * Uptimes of the last seven version taps, oldest first; slots not yet filled hold 0.
     */
    long[] clickTimes = new long[7];
    /**
     * Copied over clickTimes after the debug page opens, so counting starts again from scratch.
     */
    long[] clickTimesBackup = new long[7];

    static {
        initStaticParts();
    }

    public SettingsFragment() {

    }

    @Override
    public String getRpage() {
        return "settings";
    }

    @Override
    public String getS2() {
        // Bundle.getString gives null for an absent key, so this can return null even though a
        // missing arguments bundle yields an empty string; getS3 and getS4 behave the same.
        if (getArguments() != null) {
            return getArguments().getString("s2");
        }
        return "";
    }

    @Override
    public String getS3() {
        if (getArguments() != null) {
            return getArguments().getString("s3");
        }
        return "";

    }

    @Override
    public String getS4() {
        if (getArguments() != null) {
            return getArguments().getString("s4");
        }
        return "";

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops a late response from reaching this fragment after its views are gone,
        // and clearing the field lets a recreated view start a new check.
        if (upgradeObserver != null) {
            upgradeObserver.dispose();
            upgradeObserver = null;
        }
        ModuleManager.notifyDismissed();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setDefaultToolbar();
        super.onViewCreated(view, savedInstanceState);
        setStatusBarBackground(Color.WHITE);
        setStatusBarFontStyle(true);
        initViews();
    }

    private void initViews() {
        // The Fresco cache is trimmed before it is measured, and the formatted result is what the
        // clear-cache guard and the success toast later read.
        cacheSize = DownloadUtils.formatSize(FrescoCacheManager.trimAndGetCacheSize());
        cacheSizeText.setText(cacheSize);
        String versionText = getString(org.velreren.widget.R.string.app_name) + " V" + AppUtils.getAppVersionName();
        uidText.setText(versionText);
        pushSwitcher.setOnSwitchStateChangeListener(this);
        setTitle(getResources().getString(R.string.settings));

    }

    private static void initStaticParts() {
        Factory factory = new Factory("SettingsFragment.java", SettingsFragment.class);
        feedbackStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClickFeedack", "com.iqiyi.wow.ui.fragment.SettingsFragment", "", "", "", "void"), 209);
    }

    @OnSingleClick(R.id.userInfo_layout)
    public void onClickUserInfo() {
        PassportAgent.getInstance().nav(1);
    }

    void showToast(String message) {
        Toast toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    @OnSingleClick(R.id.cache_layout)
    public void onClickClearCache() {
        // A null or empty size means the cache was already cleared in this view, so a toast is
        // shown instead of the confirm dialog.
        if (cacheSize == null || cacheSize.length() <= 0) {
            showToast("缓存已被清空");
            return;
        }
        final PresetConfirmDialog dialog = new PresetConfirmDialog(super.getContext(),
                App.get().getString(com.iqiyi.wow.R.string.sign_up_confirm_title),
                App.get().getString(R.string.sign_confirm_no),
                App.get().getString(com.iqiyi.message.R.string.cache_dialog_cancel),
                com.iqiyi.comment.R.layout.sign_up_dialog3_new);
        // Both buttons dismiss the dialog, only confirm goes on to clearCache, and the call below
        // stops a tap outside from cancelling it.
        dialog.setListener(new PresetConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                clearCache();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    @OnSingleClick(R.id.privacy_layout)
    public void onClickPrivacy() {
        if (getActivity() != null) {
            // Adding to the back stack lets PrivacySecureFragment's back button pop back to this
            // screen; commitAllowingStateLoss lets the swap happen even after the activity has
            // saved its state, at the cost of the change not being restored.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new PrivacySecureFragment()).addToBackStack(null).commitAllowingStateLoss();
        }
    }

    @OnClick(R.id.version_info)
    public void onClickVersion() {
        // Shifts every entry one slot left, dropping the oldest tap, so the last slot is free for
        // the current uptime.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        // Seven taps are kept, so this fires when seven taps land within 3000 ms: taps every 400
        // ms from uptime 10000 leave 10000 in slot 0 and 12400 in slot 6, and 10000 >= 12400 -
        // 3000 holds; with 600 ms gaps slot 0 would be 3600 ms old and the check fails.
        if (clickTimes[0] >= SystemClock.uptimeMillis() - 3000) {
            // Without this reset, one more quick tap would pass the check again instead of needing
            // seven fresh taps.
            System.arraycopy(clickTimesBackup, 0, clickTimes, 0, clickTimes.length);
            if (getContext() != null) {
                DebugPluginActivity.start(getContext(), DebugFragment.class.getName(), getContext().getString(2131296880), null);
            }
        }

    }

    @OnClick(R.id.feedback_layout)
    public void onClickFeedback() {
        JoinPoint joinPoint = Factory.makeJP(feedbackStaticPart, this, this);
        ClickAspect aspect = ClickAspect.getInstance();
        // state[0] must be this fragment and state[1] the join point, the order in which
        // SettingsFeedbackClosure.run casts them.
        Object[] state = {this, joinPoint};
        // The aspect runs the closure, which in turn calls openFeedback.
        aspect.aroundClick(new SettingsFeedbackClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Reached through SettingsFeedbackClosure.run rather than from the click handler; it routes to
     * "/app/101000" with s2, s3 and s4 taken from the fragment arguments.
     */
    static final void openFeedback(SettingsFragment fragment, JoinPoint joinPoint) {

        ServiceManager.getInstance()
                .build("/app/101000")
                .withString("s2",fragment.getS2())
                .withString("s3",fragment.getS3())
                .withString("s4",fragment.getS4())
                .navigation();
    }

    void clearCache() {
        // Kept in a field so getClearCacheEvent can dismiss it when the background thread reports
        // back.
        progressDialog = new ProgressDialog(getContext(), R.style.ModuleActivity);
        progressDialog.show();
        // Clearing runs off the main thread; the EmptyEvent it posts signals completion and is
        // handled on the main thread by getClearCacheEvent.
        new Thread("clearCache") {
            @Override
            public void run() {
                Fresco.getImagePipeline().clearCaches();
                EventBusHelper.getInstance().post(new EmptyEvent());
            }
        }.start();

    }

    private ProgressDialog progressDialog;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getClearCacheEvent(EmptyEvent event) {
        // Any exception while updating the dialog, toast or row is printed rather than thrown back
        // into event delivery.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // The toast quotes the size measured in initViews; emptying cacheSize afterwards
            // blanks the row and sends the next clear-cache tap down the already-cleared branch.
            showToast("已为您节省" + cacheSize + "空间");
            cacheSize = "";
            cacheSizeText.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogOut(LogoutEvent logoutEvent) {
        // Finishes this activity and opens the home page; with no activity attached the event is
        // ignored.
        if (getActivity() != null) {
            getActivity().finish();
            PageRouter.homePage().navigation();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetUpgradeEntity(UpgradeEntity upgradeEntity) {
        // Receives the UpgradeEntity posted by onClickUpgrade's observer; it is stored before
        // handleUpgrade runs with the current activity, which may be null.
        ModuleManager.setPendingUpgrade(upgradeEntity);
        ModuleManager.handleUpgrade(getActivity());
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshing first makes isEnabled current; the listener is removed around setOn so that
        // showing the stored state does not reach onStateSwitched and toggle the setting again.
        PushMessageSwitch.getInstance().refresh();
        pushSwitcher.setOnSwitchStateChangeListener(null);
        pushSwitcher.setOn(PushMessageSwitch.getInstance().isEnabled());
        pushSwitcher.setOnSwitchStateChangeListener(this);

    }

    @Override
    public Map<String, String> onGetPingbackParams() {
        // rpage is always "settings", and s2 to s4 come from the fragment arguments or are empty
        // when there are none.
        return PingbackParamsBuilder.create().put("rpage", getRpage()).put("s2", getS2()).put("s3", getS3()).put("s4", getS4()).build();
    }

    @OnSingleClick(R.id.upgrade_layout)
    public void onClickUpgrade() {
        if (upgradeObserver == null) {
            upgradeObserver = new SafeObserver<ApiResult<DynamicEvent>>() {
                @Override
                public void handleError(Throwable e) {
                    // Clearing the marker on error lets the next tap retry.
                    upgradeObserver = null;
                }

                @Override
                public void handleResponse(ApiResult<DynamicEvent> o) {
                    // Each level of the response is null-checked; a response missing any of them
                    // posts nothing but still clears the pending marker.
                    if (o != null && o.getResponse() != null && o.getResponse().body() != null && o.getResponse().body().data != null && o.getResponse().body().data.data != null && o.getResponse().body().data.data.upgrade != null) {
                        UpgradeEntity upgradeEntity = o.getResponse().body().data.data.upgrade;
                        EventBusHelper.post(upgradeEntity);
                    }
                    upgradeObserver = null;
                }
            };
            // The observer is stored before the request starts, so a second tap while it runs
            // finds it non-null and does nothing.
            DynamicApi.fetchDynamic(upgradeObserver);

        }
    }

    @Override
    public void onStateSwitched(View view, boolean state) {
        // For the push switch this flips the stored setting with toggle rather than applying the
        // state argument, so it depends on the switch matching PushMessageSwitch, which onResume
        // arranges.
        switch (view.getId()) {
            case R.id.push_switcher:
                if (getContext() != null) {
                    PushMessageSwitch.getInstance().toggle(getContext());
                }
                break;
        }
    }
}
