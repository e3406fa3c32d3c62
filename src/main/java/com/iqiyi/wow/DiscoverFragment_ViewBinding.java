/*
 * Fills DiscoverFragment's title, recycler, spring and video container fields from the fragment's
 * view, with the ids written as raw resource numbers. It sets no listeners, so unbind only has to
 * null these fields.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.teldetix.android.widgets.springview.SpringView;

public class DiscoverFragment_ViewBinding implements Unbinder {

    private DiscoverFragment discoverFragment;

    @UiThread
    public DiscoverFragment_ViewBinding(DiscoverFragment target, View source) {
        this.discoverFragment = target;

        // Each lookup throws if its id is missing or its view is of another type, so a layout that
        // lacks any of these four views fails at construction.
        target.titleView = Utils.findRequiredViewAsType(source, 2131821039, "field 'mainTitleView'", MainPageTitleView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, 2131821037, "field 'mRecycler'", ScalableRecyclerView.class);
        target.springView = Utils.findRequiredViewAsType(source, 2131821036, "field 'mSpringView'", SpringView.class);
        target.videoContainer = Utils.findRequiredViewAsType(source, 2131821038, "field 'videoContainer'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DiscoverFragment fragment = this.discoverFragment;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is nulled before the fields, so a repeated unbind reaches the throw above.
        this.discoverFragment = null;

        // Unbind all views.
        fragment.titleView = null;
        fragment.recyclerView = null;
        fragment.springView = null;
        fragment.videoContainer = null;
    }
}
