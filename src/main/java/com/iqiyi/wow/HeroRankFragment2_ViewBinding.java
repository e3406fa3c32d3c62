/*
 * Sets HeroRankFragment2's list and empty-view fields from the inflated layout, and unbind clears
 * them again.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * The view binding of HeroRankFragment2, and so of HeroRankLastWeekFragment too.
 */
public class HeroRankFragment2_ViewBinding implements Unbinder {
    private HeroRankFragment2 target;

    @UiThread
    public HeroRankFragment2_ViewBinding(HeroRankFragment2 target, View source) {
        this.target = target;

        // Both lookups are required, so a missing id or a view of another type throws here, at
        // bind time.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.wow_discover_rank_list_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.wow_discover_rank_empty_view, "field 'emptyView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HeroRankFragment2 target = this.target;
        // A binding can be cleared only once; a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.emptyView = null;
    }
}
