/*
 * Works as the passport agent and page entry point. Operations such as login, logout, nav and
 * getUserInfo first call ensureInit and then forward to the shared AgentImpl, which does the
 * login, cookie, user-info and navigation work. init builds that AgentImpl and a PluginImpl,
 * prepares MainThreadRunner, and hooks app-wide activity callbacks that style passport screens.
 * initInstance creates a single instance and get returns it, throwing until initInstance has run.
 * Several methods catch exceptions and return a default instead of propagating them.
 */
package com.iqiyi.passportcore.bridge.mq;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.iqiyi.ipassport.IPassportAgent;
import com.iqiyi.ipassport.IPassportPlugin;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.wow.LoginParams;
import com.iqiyi.wow.MainThreadRunner;
import com.iqiyi.wow.AgentImpl;
import com.iqiyi.wow.PluginImpl;
import com.iqiyi.wow.PassportCallback;
import com.iqiyi.wow.LevelLogger;
import com.iqiyi.wow.ThemeActivity;
import com.iqiyi.wow.ActivityLifecycleHelper;
import com.iqiyi.wow.PluginProvider;
import com.iqiyi.wow.InstanceFactoryClass;
import com.iqiyi.wow.passport.R;

import org.velreren.android.video.ui.account.base.BaseAccountFragmentActivity;

@InstanceFactoryClass(factoryClass = PluginProvider.class)
@Keep
public class PassportAgentMQPluginImpl implements IPassportAgent, IPassportPlugin.Page {
    private static final String TAG = "PassportAgentMQPluginImpl";
    /**
     * Static and volatile, so every instance shares it: init on any instance replaces it, and
     * ensureInit and appCallback on any instance see the new value.
     */
    static volatile AgentImpl mAgentImpl;
    /**
     * Singleton created once by initInstance and returned by get.
     */
    static PassportAgentMQPluginImpl mInstance;
    private Context mContext;
    PluginImpl passportPlugin;

    public PassportAgentMQPluginImpl() {
    }

    public PassportAgentMQPluginImpl(Context context) {
        init(context);
    }

    /**
     * The check is on the static agent. An instance built with the no-arg constructor therefore
     * skips init once any other instance has created the agent. Otherwise it calls init with its
     * own mContext, which is null if init never ran on this instance.
     */
    private void ensureInit() {
        if (mAgentImpl == null)
            init(this.mContext);
    }

    /**
     * Throws IllegalStateException until initInstance has run.
     */
    public static PassportAgentMQPluginImpl get() {
        if (mInstance == null)
            throw new IllegalStateException("init PassportAgentMQPluginImpl first");
        return mInstance;
    }

    static AgentImpl getAgent() {
        return mAgentImpl;
    }

    /** The app's passport callback, or null before the agent is set up. */
    public static PassportCallback appCallback() {
        // Reads the volatile field once, so the null check and the call use the same agent even if
        // init replaces it in between.
        AgentImpl agent = mAgentImpl;
        return agent == null ? null : agent.getPassportCallback();
    }

    /**
     * Double-checked creation. The unlocked test skips the lock once the instance exists, and the
     * second test inside the class lock stops two racing callers from each building an instance.
     */
    public static void initInstance(Context context) {
        if (mInstance == null) {
            synchronized (PassportAgentMQPluginImpl.class) {
                if (mInstance == null)
                    mInstance = new PassportAgentMQPluginImpl(context);
            }
        }
    }

    // Applies status bar styling to passport activities and, for passport pages, their fragments.
    private void resolveTitlebarStyle(Context context) {
        // Nothing is registered when context is null. Each call registers a new Application-wide
        // listener that sees every activity in the app, so calling init again adds another
        // listener.
        if (context == null)
            return;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                try {
                    ActivityLifecycleHelper helper;
                    // Passport page activities get a recursive fragment listener, so fragments
                    // nested inside other fragments are styled too. The activity's own helper is
                    // then applied with no extra options. ThemeActivity instances get their colors
                    // set on the activity itself, and every other activity is left alone.
                    if (activity instanceof BaseAccountFragmentActivity) {
                        ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                            @Override
                            public void onFragmentViewCreated(FragmentManager fragmentManager, Fragment fragment, View view, Bundle savedInstanceState) {
                                super.onFragmentViewCreated(fragmentManager, fragment, view, savedInstanceState);
                                try {
                                    // The title bar color is read from the static agent when the
                                    // view is created. Any exception, including one from a missing
                                    // agent, is swallowed so it does not propagate into the
                                    // fragment lifecycle.
                                    ActivityLifecycleHelper.from(fragment).statusBarColor(R.color.status_bar_color).titleBarColor(mAgentImpl.getTitleBarColor()).lightStatusBar(true).fitsSystemWindows(true).apply();
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onFragmentViewDestroyed(FragmentManager fragmentManager, Fragment fragment) {
                                super.onFragmentViewDestroyed(fragmentManager, fragment);
                                try {
                                    // Pairs with the apply in onFragmentViewCreated and releases
                                    // the fragment's helper when its view goes away.
                                    ActivityLifecycleHelper.from(fragment).release();
                                } catch (Exception e) {
                                }
                            }
                        }, true);
                        helper = ActivityLifecycleHelper.from(activity);
                    } else {
                        if (!(activity instanceof ThemeActivity)) {
                            return;
                        }
                        helper = ActivityLifecycleHelper.from(activity).statusBarColor(R.color.status_bar_color).lightStatusBar(true)
                                .titleBarColor(mAgentImpl.getTitleBarColor()).fitsSystemWindows(true);
                    }
                    // Runs inside the try, so an exception from apply is printed instead of being
                    // thrown into activity creation.
                    helper.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                try {
                    ActivityLifecycleHelper helper;
                    // Mirrors onActivityCreated: only the same two kinds of activity have their
                    // helper released.
                    if (activity instanceof BaseAccountFragmentActivity) {
                        ((FragmentActivity) activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(null);
                        helper = ActivityLifecycleHelper.from(activity);
                    } else {
                        if (!(activity instanceof ThemeActivity)) {
                            return;
                        }
                        helper = ActivityLifecycleHelper.from(activity);
                    }
                    helper.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }
        });
    }

    @Override
    public void authAndUpdateUserInfo() {
        ensureInit();
        // This call is not wrapped in a try, so exceptions reach the caller, unlike in
        // getAuthcookie or isLogin.
        getAgent().refreshUserInfo();
    }

    @Override
    public String getAuthcookie() {
        try {
            ensureInit();
            return getAgent().getAuthCookie();
        } catch (Exception e) {
            e.printStackTrace();
            // The empty string is the fallback when setup or the agent call throws.
            return "";
        }
    }

    /**
     * Gives the same result as appCallback but logs when the agent is missing. It does not call
     * ensureInit, so it returns null before init.
     */
    public PassportCallback getPassportCallback() {
        if (mAgentImpl == null) {
            LevelLogger.debug("PassportAgentMQPluginImpl", "mAgentImpl is null");
            return null;
        }
        return mAgentImpl.getPassportCallback();
    }

    @Override
    public void getQiyiUserInfo(Object callback) {
        ensureInit();
        // The callback argument is not passed on, because the agent call takes no arguments.
        getAgent().fetchQiyiUserInfo();
    }

    @Override
    public UserInfo getUserInfo() {
        ensureInit();
        return getAgent().getUserInfo();
    }

    @Override
    public void init(Context context) {
        // Order matters here. mContext is stored first so ensureInit can reuse it, and the agent
        // exists before resolveTitlebarStyle registers listeners that read its title bar color.
        this.mContext = context;
        MainThreadRunner.init(context);
        this.passportPlugin = new PluginImpl(context);
        // Replaces the shared agent for every instance, even when one already exists.
        mAgentImpl = new AgentImpl(context);
        resolveTitlebarStyle(context);
    }

    @Override
    public boolean isLogin() {
        try {
            ensureInit();
            return getAgent().isLogin();
        } catch (Exception e) {
            e.printStackTrace();
            // false is the fallback when setup or the agent call throws.
            return false;
        }
    }

    @Override
    public void login(int type, int from, int requestCode, LoginParams params) {
        ensureInit();
        // Only type reaches the agent.
        getAgent().loginWithType(type);
    }

    @Override
    public void login(int type, int from, LoginParams params) {
        ensureInit();
        // Supplies -1 as requestCode and delegates. ensureInit then runs a second time, which does
        // nothing once the agent exists.
        login(type, from, -1, params);
    }

    @Override
    public void logout() {
        try {
            ensureInit();
            getAgent().logout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void mustVerifyForComment() {
        ensureInit();
        getAgent().verifyForComment();
    }

    @Override
    public void nav(int page) {
        ensureInit();
        // Uses the same -1 default for from, then delegates to nav(page, from).
        nav(page, -1);
    }

    @Override
    public void nav(int page, int from) {
        try {
            ensureInit();
            // from is not passed on; the agent navigates by page alone.
            getAgent().navigate(page);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void nav(int page, int from, int requestCode, LoginParams params) {
        ensureInit();
        // requestCode and params go no further; only page and from reach nav(page, from).
        nav(page, from);
    }

    @Override
    public void renewCookie() {
        ensureInit();
        getAgent().renewCookie();
    }

    @Override
    public void sendAction(int action, Bundle bundle) {
        ensureInit();
        getAgent().sendAction(action, bundle);
    }

    @Override
    @Deprecated
    public void setCallback(PassportCallback callback) {
        try {
            LevelLogger.debug("PassportAgentMQPluginImpl", "setCallback " + callback);
            ensureInit();
            // Exceptions are printed and swallowed, so the caller gets no signal when registration
            // fails.
            getAgent().setCallback(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCurrentUserInfo(UserInfo userInfo) {
        try {
            ensureInit();
            getAgent().setCurrentUserInfo(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoginDialog() {
        try {
            ensureInit();
            // Passes page 3 to navigate, the same call nav(3) ends in, inside its own try.
            getAgent().navigate(3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
