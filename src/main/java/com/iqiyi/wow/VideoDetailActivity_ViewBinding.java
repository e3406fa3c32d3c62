/*
 * Binds a VideoDetailActivity's root container and tab pager into its fields and clears them again
 * on unbind. Both views are looked up under one source view, and the activity should not read
 * these fields after unbind.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VideoDetailActivity_ViewBinding implements Unbinder {
    private VideoDetailActivity target;

    @UiThread
    public VideoDetailActivity_ViewBinding(VideoDetailActivity target) {
        // The decor view is the top of the window, so both ids are searched across the whole
        // window. The layout must already be set, or the required lookups below throw
        // IllegalStateException.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoDetailActivity_ViewBinding(VideoDetailActivity target, View source) {
        this.target = target;

        // The quoted field name only appears in the error ButterKnife throws when the id is
        // missing or of the wrong type.
        target.rootContainer = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'mContent'", ViewGroup.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.simple_tab_pager, "field 'mVpVideoPage'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind fail above.
        this.target = null;

        target.rootContainer = null;
        target.viewPager = null;
    }
}
