/*
 * Binds a CircleCardViewHolder's view fields to the views under source by id, and takes them back
 * out in unbind. The constructor fills each field once from source; unbind clears them and may be
 * called only once per binding.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class CircleCardViewHolder_ViewBinding implements Unbinder {
    private CircleCardViewHolder target;

    @UiThread
    public CircleCardViewHolder_ViewBinding(CircleCardViewHolder target, View source) {
        this.target = target;

        // container is looked up untyped and kept as a plain View; the other seven fields are cast
        // to their classes.
        target.container = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
        target.circleInfoLayout = Utils.findRequiredViewAsType(source, R.id.circle_info_container, "field 'mCircleInfoLayout'", ConstraintLayout.class);
        target.circleInfoCover = Utils.findRequiredViewAsType(source, R.id.circle_info_cover, "field 'mCircleInfoCover'", SimpleDraweeView.class);
        target.circleName = Utils.findRequiredViewAsType(source, R.id.circle_info_name, "field 'mCircleName'", TextView.class);
        target.circleStatus = Utils.findRequiredViewAsType(source, R.id.circle_info_status, "field 'mCircleStatus'", TextView.class);
        target.circleDesc = Utils.findRequiredViewAsType(source, R.id.circle_info_desc, "field 'mCircleDesc'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.scrollLayout = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'mScrollLayout'", ScrollLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CircleCardViewHolder target = this.target;
        // The first unbind sets target to null before clearing the fields, so a second call finds
        // null here and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.container = null;
            target.circleInfoLayout = null;
            target.circleInfoCover = null;
            target.circleName = null;
            target.circleStatus = null;
            target.circleDesc = null;
            target.recyclerView = null;
            target.scrollLayout = null;
        }
    }
}
