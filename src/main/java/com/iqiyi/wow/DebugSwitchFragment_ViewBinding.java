/*
 * Binds DebugSwitchFragment's content list from the fragment's view and clears it on unbind, so
 * the fragment stops holding a view it no longer shows.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.wow.debug.R;

public class DebugSwitchFragment_ViewBinding implements Unbinder {
    private DebugSwitchFragment fragment;

    @UiThread
    public DebugSwitchFragment_ViewBinding(DebugSwitchFragment fragment, View source) {
        this.fragment = fragment;

        fragment.contentList = Utils.findRequiredViewAsType(source, R.id.content_list, "field 'contentList'", RecyclerView.class);
    }

    @Override
    @CallSuper public void unbind() {
        DebugSwitchFragment target = fragment;
        // A second unbind throws here, because the first call has already nulled the reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        fragment = null;

        target.contentList = null;
    }
}
