/*
 * Hosts a React Native root view inside an Activity and forwards host lifecycle, back, key,
 * new-intent, permission and activity-result events to the ReactInstanceManager of a
 * ReactNativeHost that subclasses supply. setReactArguments stores the component name and launch
 * options and then runs initReactView. That method tags the options with a per-view unique ID and
 * may first ask for overlay permission in developer mode; otherwise it calls startApp, which
 * creates and attaches the ReactRootView. While the overlay request is pending, onActivityResult
 * starts the app once permission is granted. In developer mode a draggable toolbar with reload and
 * dev-menu buttons can sit on top, and onDestroy unmounts the root view before telling the host to
 * destroy.
 */
package com.velreren.qyreact.container.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.DoubleTapReloadRecognizer;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionListener;
import com.velreren.baselib.utils.StringUtils;
import com.velreren.qyreact.core.QYReactEnv;
import com.velreren.qyreact.exception.ReactExceptionUtil;
import com.velreren.qyreact.utils.QYReactLog;

import java.util.UUID;

public abstract class XReactView extends FrameLayout implements DefaultHardwareBackBtnHandler, IReactView {

    /**
     * Shared by the startActivityForResult call in initReactView and the check in
     * onActivityResult; changing only one side stops the deferred start after overlay permission
     * is granted.
     */
    static int overlayRequestCode = 1111;
    static String overlayGrantedMessage = "Overlay permissions have been granted.";
    static String overlayPermissionMessage =
        "Overlay permissions needs to be granted in order for react native apps to run in dev mode";

    public Bundle mLaunchOptions;
    public String mMainComponentName;
    /**
     * Non-null while an app is mounted: startApp refuses to run again until unmountReactView sets
     * this back to null.
     */
    ReactRootView rootView;
    Fragment parentFragment;
    String uniqueId;
    /**
     * When true, the root view gets an explicit pixel height equal to this view's height, and
     * onLayout keeps that height in sync as this view resizes.
     */
    boolean applyChildSize;

    DoubleTapReloadRecognizer doubleTapRecognizer;
    PermissionListener permissionListener;
    Callback permissionCallback;
    /**
     * Grab point recorded on ACTION_DOWN in the toolbar's own coordinates; each ACTION_MOVE shifts
     * the toolbar by the distance from this point.
     */
    int touchDownX;
    int touchDownY;
    /**
     * Height seen on the previous onLayout, so the root view's params are only replaced when the
     * height actually changes.
     */
    int lastHeight;
    boolean showDevButton;//显示调试悬浮球
    Activity activity;

    /**
     * Only Activity contexts are accepted, because startActivityForResult, finish and the host
     * lifecycle calls all need the Activity.
     */
    public XReactView(@NonNull Context context) {
        super(context);
        applyChildSize = false;
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("ReactView must be created by activity context!");
        }
        this.activity = (Activity) context;
    }

    /**
     * Casts without the instanceof check made by the other constructor, and leaves applyChildSize
     * at its default of false.
     */
    public XReactView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.activity = (Activity) context;
    }

    /**
     * Truncates toward zero; for example 30 dp on a density-2.0 screen gives 60 px.
     */
    int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Acts only when the host has an instance with developer support. Menu opens the dev options
     * dialog, and a double tap of R reloads JS. doubleTapRecognizer is assigned only at the end of
     * initReactView, so this path depends on setReactArguments having run.
     */
    boolean handleDevKey(int keyCode, KeyEvent event) {
        if (getReactNativeHost() == null) {
            return false;
        }
        if (getReactNativeHost().hasInstance() && getReactNativeHost().getUseDeveloperSupport()) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                getReactNativeHost().getReactInstanceManager().showDevOptionsDialog();
                return true;
            } else {
                if (Assertions.assertNotNull(doubleTapRecognizer).didDoubleTapR(keyCode, this.activity.getCurrentFocus())) {
                    getReactNativeHost().getReactInstanceManager().getDevSupportManager().handleReloadJS();
                    return true;
                }
            }
        }
        return false;
    }

    // Creates the root view, starts the given component in it and attaches it to this view
    void startApp(String componentName) {
        if (rootView != null) {
            throw new IllegalStateException("Cannot startApp while app is already running!");
        }

        rootView = createRootView();
        if (getReactNativeHost() == null) {
            throw new NullPointerException("Have you created ReactHost?");
        }
        startReactApplication(rootView, getReactInstanceManager(), componentName, mLaunchOptions);
        // With a known height the root view is pinned to it; otherwise addView uses FrameLayout's
        // default params, which fill the parent.
        if (applyChildSize && getHeight() > 0)
            addView(rootView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, getHeight()));
        else
            addView(rootView);

    }


    public ReactRootView createRootView() {
        return new ReactRootView(getContext());
    }

    public Bundle getLaunchOptions() {
        return mLaunchOptions;
    }

    public String getMainComponentName() {
        return mMainComponentName;
    }

    public Fragment getParentFragment() {
        return parentFragment;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (getReactNativeHost() != null)
            return getReactNativeHost().getReactInstanceManager();
        else
            return null;
    }

    abstract public ReactNativeHost getReactNativeHost();

    public ReactRootView getReactRootView() {
        return rootView;
    }

    /**
     * Lazily creates a random UUID once and returns the same value for the rest of this view's
     * life.
     */
    public String getUniqueID() {
        if (StringUtils.isEmpty(uniqueId))
            uniqueId = UUID.randomUUID().toString();
        return uniqueId;
    }

    public boolean getUseDeveloperSupport() {
        if (getReactNativeHost() != null) {
            return getReactNativeHost().getUseDeveloperSupport();
        } else
            return false;
    }


    /**
     * The ID goes into the launch options before the onReactRootViewPreCreated hook runs, so
     * subclasses and the JS side see it. A null component name still reaches the hook and only
     * fails afterwards.
     */
    void initReactView() {
        uniqueId = getUniqueID();
        if (mLaunchOptions == null) {
            mLaunchOptions = new Bundle();
        }
        // When the caller passed a Bundle, this writes into that same object.
        mLaunchOptions.putString("uniqueID", uniqueId);
        onReactRootViewPreCreated();
        if (TextUtils.isEmpty(mMainComponentName)) {
            throw new IllegalArgumentException(
                "componentName must not be null");
        }

        boolean showIntermediateScreen = false;
        ReactNativeHost nativeHost = getReactNativeHost();
        // Settings.canDrawOverlays only exists from API 23, so older devices skip the overlay
        // check and start at once.
        if (nativeHost != null && getReactNativeHost().getUseDeveloperSupport() &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //overlay permission granted?
            if (getContext() != null && !Settings.canDrawOverlays(getContext())) {
                //if not construct an intent to request permission
                Intent permissionIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getContext().getPackageName()));
                //request permission via start activity for result
                QYReactLog.i("ReactNative", overlayPermissionMessage);
                // With a parent fragment the result arrives in the fragment's onActivityResult,
                // which must forward it to this view for the deferred start to happen.
                if (getParentFragment() != null)
                    getParentFragment().startActivityForResult(permissionIntent, overlayRequestCode);
                else
                    ((Activity) getContext()).startActivityForResult(permissionIntent, overlayRequestCode);
                // Suppresses startApp below; onActivityResult starts the app after the user grants
                // the permission.
                showIntermediateScreen = true;
            }
        }


        // The null check always passes here because an empty name has already thrown above.
        if (mMainComponentName != null && !showIntermediateScreen) {
            startApp(mMainComponentName);
        }
        // Added after the root view, so FrameLayout draws the toolbar on top. In the deferred case
        // the root view is added later and ends up above it.
        if (getUseDeveloperSupport() && showDevButton) {
            // Enable DevMenu
            FrameLayout.LayoutParams lps;
            lps = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lps.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            addView(createDevToolbar(), lps);
        }

        doubleTapRecognizer = new DoubleTapReloadRecognizer();
    }
    /**
     * Builds a horizontal bar of two 50 dp cells, each holding a centred 30 dp button. Drawables
     * are looked up by name at runtime, so they must exist in the app package or getDrawable
     * fails.
     */
    View createDevToolbar() {
        final LinearLayout toolbar = new LinearLayout(activity);
        toolbar.setOrientation(LinearLayout.HORIZONTAL);
        toolbar.setBackgroundColor(Color.parseColor("#337abcfa"));
        // Being clickable makes the toolbar consume ACTION_DOWN, so the touch listener keeps
        // receiving the ACTION_MOVE events of the same gesture.
        toolbar.setClickable(true);

        Button refreshBtn;
        Button menuBtn;
        {
            final RelativeLayout refreshLayout = new RelativeLayout(activity);
            int resId = getResources().getIdentifier("react_fragment_dev_btn_selector",
                    "drawable", activity.getPackageName());
            refreshLayout.setBackgroundDrawable(getResources().getDrawable(resId));

            refreshBtn = new Button(activity);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    dpToPx(activity, 30),
                    dpToPx(activity, 30));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            resId = getResources().getIdentifier("react_native_debug_refresh",
                    "drawable", activity.getPackageName());
            refreshBtn.setBackgroundDrawable(getResources().getDrawable(resId));
            refreshLayout.addView(refreshBtn, params);

            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                    dpToPx(activity, 50),
                    dpToPx(activity, 50));
            toolbar.addView(refreshLayout, llParams);
        }
        {
            final RelativeLayout menuLayout = new RelativeLayout(activity);
            int resId = getResources().getIdentifier("react_fragment_dev_btn_selector",
                    "drawable", activity.getPackageName());
            menuLayout.setBackgroundDrawable(getResources().getDrawable(resId));

            menuBtn = new Button(activity);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    dpToPx(activity, 30),
                    dpToPx(activity, 30));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            resId = getResources().getIdentifier("react_native_debug_menu",
                    "drawable", activity.getPackageName());
            menuBtn.setBackgroundDrawable(getResources().getDrawable(resId));
            menuLayout.addView(menuBtn, params);

            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                    dpToPx(activity, 50),
                    dpToPx(activity, 50));
            toolbar.addView(menuLayout, llParams);
        }

        final XReactView reactView = this;
        // The toolbar moves with the finger while the grab point stays put. For example, a down at
        // (10,5) then a move to (25,5) gives relX 15 and shifts all four edges right by 15. A move
        // is applied only if the whole bar stays inside this view; otherwise both axes are
        // ignored.
        toolbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean ret = false;
                int x = (int) event.getX();
                int y = (int) event.getY();

                // 按下时记住坐标
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownX = x;
                    touchDownY = y;
                }
                else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    int relX = x - touchDownX;
                    int relY = y - touchDownY;

                    int mleft = toolbar.getLeft() + relX;
                    int mtop = toolbar.getTop() + relY;

                    int mright = toolbar.getRight() + relX;
                    int mbottom = toolbar.getBottom() + relY;

                    boolean xOk = true;
                    boolean yOk = true;

                    if (mleft < 0 || mright > reactView.getWidth())
                        xOk = false;
                    if (mbottom > reactView.getHeight() || mtop < 0)
                        yOk = false;

                    if (xOk && yOk) {
                        toolbar.layout(mleft, mtop, mright, mbottom);
                        ret = true;
                    }

                }
                // True only for an accepted move. Down returns false, so the clickable view's own
                // touch handling still sees it.
                return ret;
            }
        });

        // The instance manager is fetched at click time, so a host created after the toolbar is
        // still used.
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getReactInstanceManager() != null) {
                    getReactInstanceManager().getDevSupportManager().handleReloadJS();
                } else {
                    QYReactLog.e("Failed to load ReactInstanceManager");
                }
            }
        });
        menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getReactInstanceManager() != null) {
                    getReactInstanceManager().showDevOptionsDialog();
                } else {
                    QYReactLog.e("Failed to load ReactInstanceManager");
                }
            }
        });

        return toolbar;
    }


    /**
     * Called by React Native when JS does not handle back; finishes the Activity unless it is
     * already finishing.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        if (this.activity != null && !this.activity.isFinishing()) {
            this.activity.finish();
        }
    }

    /**
     * Once a root view is running, every result goes to the instance manager. Before that, only
     * the overlay request is handled, and the app starts only if permission was actually granted.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (rootView != null && getReactNativeHost() != null) {
            getReactNativeHost().getReactInstanceManager().onActivityResult(activity, requestCode, resultCode, data);
        } else {
            if (requestCode == overlayRequestCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(getContext())) {
                    if (mMainComponentName != null) {
                        startApp(mMainComponentName);
                    }
                    QYReactLog.i("qyreact", overlayGrantedMessage);
                }
            }
        }
    }

    /**
     * Returns true when back was handed to React; React may then call invokeDefaultOnBackPressed.
     */
    @Override
    public boolean onBackPressed() {
        if (QYReactEnv.isActive(getReactNativeHost())) {
            getReactNativeHost().getReactInstanceManager().onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * The root view is unmounted before onHostDestroy so the component is torn down while the host
     * is still alive.
     */
    @Override
    public void onDestroy() {
        unmountReactView();

        if (getReactNativeHost() != null && getReactNativeHost().hasInstance()) {
            final ReactInstanceManager mReactInstanceManager = getReactNativeHost().getReactInstanceManager();
            mReactInstanceManager.onHostDestroy((Activity) getContext());
        }

    }

    /**
     * Dev keys take priority; other keys fall through to the normal View handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return handleDevKey(keyCode, event) ||
            super.onKeyUp(keyCode, event);
    }

    /**
     * The params change is posted so it happens after the current layout pass instead of inside
     * it. lastHeight is updated on every pass, even with no root view.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (applyChildSize && getHeight() > 0 && getHeight() != lastHeight) {
            if (rootView != null)
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (rootView != null)
                            rootView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getHeight()));
                    }
                });
        }
        lastHeight = getHeight();

    }

    @Override
    public boolean onNewIntent(Intent intent) {
        if (getReactNativeHost() != null && getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onNewIntent(intent);
            return true;
        }
        return false;
    }

    /**
     * Pauses only from RESUMED, so repeated calls are ignored. Failures are reported rather than
     * thrown, so they never propagate to the caller.
     */
    @Override
    public void onPause() {
        if (getReactNativeHost() != null && getReactNativeHost().hasInstance()) {
            final ReactInstanceManager mReactInstanceManager = getReactNativeHost().getReactInstanceManager();
            if (LifecycleState.RESUMED.equals(mReactInstanceManager.getLifecycleState())) {
                try {
                    mReactInstanceManager.onHostPause(activity);
                } catch (Exception e) {
                    ReactExceptionUtil.report("react_on_pause_fail", "", e, true);
                }
            }
        }
    }

    /**
     * Hook called during initReactView after the unique ID is set and before the root view is
     * created; empty by default.
     */
    public void onReactRootViewPreCreated() {

    }

    /**
     * The result is not delivered now: it is wrapped in a callback that runs on the next onResume.
     * The listener is dropped only when it returns true.
     */
    public void onRequestPermissionsResult(
        final int requestCode,
        final String[] permissions,
        final int[] grantResults) {
        permissionCallback = new Callback() {
            @Override
            public void invoke(Object... args) {
                if (permissionListener != null && permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                    permissionListener = null;
                }
            }
        };
    }

    /**
     * Passes this view as the back-button handler, then replays any permission result stored by
     * onRequestPermissionsResult and clears it so it fires once.
     */
    @Override
    public void onResume() {
        if (getReactNativeHost() != null && getReactNativeHost().hasInstance()) {
            final ReactInstanceManager mReactInstanceManager = getReactNativeHost().getReactInstanceManager();
            mReactInstanceManager.onHostResume(activity, this);
        }
        if (permissionCallback != null) {
            permissionCallback.invoke();
            permissionCallback = null;
        }
    }


    /**
     * Stores the listener for the later result; Activity.requestPermissions exists only from API
     * 23.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(String[] permissions, int code, PermissionListener listener) {
        permissionListener = listener;
        activity.requestPermissions(permissions, code);
    }


    /**
     * Must be set before setReactArguments to affect the first mount; later changes take effect
     * through onLayout.
     */
    public void setApplyReactChildSize(boolean apply) {
        applyChildSize = apply;
    }

    public void setParentFragment(Fragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    /**
     * Shows the dev toolbar by default.
     */
    public void setReactArguments(@NonNull String componentName, @Nullable Bundle launchOptions) {
        setReactArguments(componentName, launchOptions, true);
    }

    /**
     * Each call runs initReactView again, so calling it while an app is mounted throws from
     * startApp.
     */
    public void setReactArguments(@NonNull String componentName,
                                  @Nullable Bundle launchOptions, boolean showDevButton) {
        mMainComponentName = componentName;
        mLaunchOptions = launchOptions;
        this.showDevButton = showDevButton;
        initReactView();
    }

    public void startReactApplication(ReactRootView reactRootView, ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        reactRootView.startReactApplication(reactInstanceManager, moduleName, initialProperties);
    }

    /**
     * Does nothing when no root view is mounted; clearing rootView lets startApp run again.
     */
    public void unmountReactView() {
        if (rootView != null) {
            rootView.unmountReactApplication();
            removeView(rootView);
            rootView = null;
        }
    }
}
