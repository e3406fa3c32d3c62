/*
 * Connects PrivacyPageActivity's views to its fields and click methods. The constructor looks up
 * each required view in the source tree and casts the three item buttons into the activity's
 * fields. It also keeps its own reference to every clicked view and installs debouncing listeners
 * that call the matching click method. unbind() reverses this once, nulling the fields and
 * listeners so the views no longer reach the activity.
 */
package com.iqiyi.setting.privacy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.setting.R;
import com.iqiyi.setting.view.SettingFunctionItemButtonView;

public class PrivacyPageActivity_ViewBinding implements Unbinder {
    PrivacyPageActivity target;

    View privacyRulesView;
    View serviceAgreementView;
    View privacySettingView;
    View backView;

    @UiThread
    public PrivacyPageActivity_ViewBinding(PrivacyPageActivity target) {
        // The search starts from the window's decor view, so this must run after setContentView;
        // otherwise the required lookups find nothing and throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PrivacyPageActivity_ViewBinding(final PrivacyPageActivity target, View source) {
        this.target = target;

        View view;
        // If the id is missing, the description string goes into the error, naming both the field
        // and the method that need this view.
        view = Utils.findRequiredView(source, R.id.privacy_rules_btn, "field 'privacy_rules_btn' and method 'onPrivacyRulesClick'");
        target.privacy_rules_btn = Utils.castView(view, R.id.privacy_rules_btn, "field 'privacy_rules_btn'", SettingFunctionItemButtonView.class);
        // This reference is kept apart from the activity field so that unbind can still clear the
        // listener after it has nulled that field.
        privacyRulesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPrivacyRulesClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.service_agreement_btn, "field 'service_agreement_btn' and method 'onServiceAgreementClick'");
        target.service_agreement_btn = Utils.castView(view, R.id.service_agreement_btn, "field 'service_agreement_btn'", SettingFunctionItemButtonView.class);
        serviceAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onServiceAgreementClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.privacy_setting_btn, "field 'privacy_setting_btn' and method 'onPrivacySettingClick'");
        target.privacy_setting_btn = Utils.castView(view, R.id.privacy_setting_btn, "field 'privacy_setting_btn'", SettingFunctionItemButtonView.class);
        privacySettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPrivacySettingClick();
            }
        });
        // The back button is looked up only for its click listener; no activity field receives it.
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PrivacyPageActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding may be unbound
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.privacy_rules_btn = null;
        target.service_agreement_btn = null;
        target.privacy_setting_btn = null;

        // Each anonymous listener captured the final target, so clearing the listeners means views
        // that outlive the activity no longer keep it reachable.
        privacyRulesView.setOnClickListener(null);
        privacyRulesView = null;
        serviceAgreementView.setOnClickListener(null);
        serviceAgreementView = null;
        privacySettingView.setOnClickListener(null);
        privacySettingView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
