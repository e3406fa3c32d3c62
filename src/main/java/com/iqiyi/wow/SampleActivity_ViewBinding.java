/*
 * Connects the buttons of SampleActivity's layout to the activity's click handlers. The
 * constructor looks up each button by id under the source view, keeps it in a field and gives it a
 * debouncing listener that calls one method of the activity. unbind later walks the same fields to
 * detach those listeners and drop the references. The binding must be built on the UI thread once
 * the activity's views exist, and unbind may run only once.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SampleActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses it as the flag that the bindings are
     * still live.
     */
    private SampleActivity activity;

    /**
     * Each view field exists only so that unbind can clear the listener it was given; the activity
     * itself gets no fields assigned.
     */
    private View buglyUpgradeButton;
    private View testApiButton;
    private View loadCacheButton;
    private View loginButton;
    private View logoutButton;
    private View shareWeChatButton;
    private View pingbackButton;
    private View navPageButton;
    private View loginSecondButton;
    private View needLoginButton;
    private View testPushSchemeButton;

    @UiThread
    public SampleActivity_ViewBinding(SampleActivity target) {
        // Uses the window's decor view as the root, so every id is searched across the whole
        // window, not only the content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SampleActivity_ViewBinding(final SampleActivity target, View source) {
        this.activity = target;
        View view;
        // findRequiredView throws an IllegalStateException naming this description if the id is
        // absent, so a layout missing any of these buttons fails here instead of at click time.
        view = Utils.findRequiredView(source, R.id.btn_bugly_upgrade, "method 'testBuglyUpgrade'");
        buglyUpgradeButton = view;
        // DebouncingOnClickListener shares one enabled flag among all such listeners and
        // re-enables it on a later main-thread post, so two quick taps, even on different buttons,
        // run only the first handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onInitLoginClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_test_api, "method 'testApi'");
        testApiButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTestApiClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_load_cache, "method 'loadCache'");
        loadCacheButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Some handlers take the clicked view, as above, and some take nothing, as here,
                // where p0 is simply dropped.
                target.onLoadCacheClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_login, "method 'login'");
        loginButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoginClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_logout, "method 'logout'");
        logoutButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLogoutClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_wechat, "method 'shareWeChat'");
        shareWeChatButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_pingback, "method 'pingback'");
        pingbackButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPingbackClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_navpage, "method 'navPage'");
        navPageButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNavPageClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_login_second, "method 'login'");
        loginSecondButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShowLoginDialogClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_need_login, "method 'needLogin'");
        needLoginButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.needLogin();
            }
        });

        // Last of the eleven bindings; a new button needs its own field, a block like this one and
        // a matching pair of lines in unbind.
        view = Utils.findRequiredView(source, R.id.btn_push_scheme, "method 'testPushScheme'");
        testPushSchemeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPushSchemeClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call finds the activity already null and throws before the field dereferences
        // below, which would otherwise hit null.
        if (this.activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        // Removing each listener drops the anonymous listener, and with it its captured reference
        // to the activity, from a view that may outlive this binding.
        this.buglyUpgradeButton.setOnClickListener(null);
        this.buglyUpgradeButton = null;
        this.testApiButton.setOnClickListener(null);
        this.testApiButton = null;
        this.loadCacheButton.setOnClickListener(null);
        this.loadCacheButton = null;
        this.loginButton.setOnClickListener(null);
        this.loginButton = null;
        this.logoutButton.setOnClickListener(null);
        this.logoutButton = null;
        this.shareWeChatButton.setOnClickListener(null);
        this.shareWeChatButton = null;
        this.pingbackButton.setOnClickListener(null);
        this.pingbackButton = null;
        this.navPageButton.setOnClickListener(null);
        this.navPageButton = null;
        this.loginSecondButton.setOnClickListener(null);
        this.loginSecondButton = null;
        this.needLoginButton.setOnClickListener(null);
        this.needLoginButton = null;
        this.testPushSchemeButton.setOnClickListener(null);
        this.testPushSchemeButton = null;
    }
}
