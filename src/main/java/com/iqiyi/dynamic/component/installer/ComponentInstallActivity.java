/*
 * Install variant of the recovery screen: it relaunches the intent carried in the "_intent" extra
 * rather than its own launch intent, and shows the host's install view or, when the host has none,
 * a default install layout.
 */
package com.iqiyi.dynamic.component.installer;

import android.app.Activity;
import android.content.Intent;

import com.iqiyi.dynamic.component.ComponentHost;
import com.iqiyi.dynamic.component.R;

public class ComponentInstallActivity extends ComponentRecoveryActivity {

    @Override
    public Intent getRecoveryIntent() {
        return getIntent().getParcelableExtra("_intent");
    }

    @Override
    public ContentViewBinder createContentView() {
        ContentViewBinder view = ComponentHost.getInstallContentView();
        if (view != null) {
            return view;
        }
        return new ContentViewBinder() {
            @Override
            public void bind(Activity activity) {
                activity.setContentView(R.layout.ui_install_component);
            }
        };
    }
}
