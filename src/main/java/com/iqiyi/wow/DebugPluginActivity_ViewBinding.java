/*
 * Fills DebugPluginActivity's title text, title bar and back button from its window, and undoes
 * this on unbind. Construct it only once the activity's layout is in the window, because every id
 * is looked up right away and a missing one throws. Unbind clears the fields and the listener, and
 * only the first call succeeds.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.wow.debug.R;

public class DebugPluginActivity_ViewBinding implements Unbinder {
    private DebugPluginActivity activity;

    /**
     * Kept so that unbind can remove the listener from the same view it was set on.
     */
    private View backButton;

    @UiThread
    public DebugPluginActivity_ViewBinding(DebugPluginActivity activity) {
        // Searching from the decor view finds ids anywhere in the window's view hierarchy.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public DebugPluginActivity_ViewBinding(final DebugPluginActivity activity, View source) {
        this.activity = activity;

        activity.titleView = Utils.findRequiredViewAsType(source, R.id.p_pecker_title, "field 'title'", TextView.class);
        activity.titleBar = Utils.findRequiredViewAsType(source, R.id.p_pecker_titlebar, "field 'mTitlebar'", RelativeLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.toolbar_back_btn, "method 'onBackClick'");
        backButton = view;
        // The debouncing listener drops further clicks until the first one has been handled, so a
        // double tap calls onBackClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.onBackClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DebugPluginActivity target = activity;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        activity = null;

        target.titleView = null;
        target.titleBar = null;

        backButton.setOnClickListener(null);
        backButton = null;
    }
}
