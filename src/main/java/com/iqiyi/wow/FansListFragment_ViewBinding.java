/*
 * Binds FansListFragment's spring view and recycler view from the given source view; a missing id
 * throws, so the layout must hold both. unbind nulls both fields and may run only once.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.teldetix.android.widgets.springview.SpringView;

public class FansListFragment_ViewBinding implements Unbinder {
    private FansListFragment target;

    @UiThread
    public FansListFragment_ViewBinding(FansListFragment target, View source) {
        // The target is kept so that unbind can reach and clear the fields.
        this.target = target;

        target.springView = Utils.findRequiredViewAsType(source, R.id.spring_view, "field 'mSpringView'", SpringView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FansListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw instead of silently repeating.
        this.target = null;

        // Nulling the fields drops the fragment's references to the views once they are unbound.
        target.springView = null;
        target.recyclerView = null;
    }
}
