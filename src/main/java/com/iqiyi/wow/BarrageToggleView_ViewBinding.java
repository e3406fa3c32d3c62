/*
 * Finds BarrageToggleView's content container, input-area text and toggle image inside the source
 * view and stores them in the target's fields. It also puts click listeners on the input area and
 * the toggle. The binding keeps those two views so unbind can clear their listeners later. unbind
 * also nulls the target's fields, and it may run only once.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.SingleOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds BarrageToggleView's fields and routes both clicks to onViewClick, which tells them apart
 * by view id.
 */
public class BarrageToggleView_ViewBinding implements Unbinder {
    private BarrageToggleView target;

    private View inputAreaView;
    private View toggleView;
    @UiThread
    public BarrageToggleView_ViewBinding(BarrageToggleView target) {
        // With a single argument, the target is also the view whose children are searched.
        this(target, target);
    }

    @UiThread
    public BarrageToggleView_ViewBinding(final BarrageToggleView target, View source) {
        this.target = target;

        // The content id comes from the comment module's R class and the other two from this
        // package's R; a missing id makes the lookup throw, naming the field in its message.
        target.mContent = Utils.findRequiredViewAsType(source, com.iqiyi.comment.R.id.fl_video_barrage_controller_content, "field 'mContent'", ViewGroup.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_barrage_input_area, "field 'mTvInputArea' and method 'onClick'");
        target.mTvInputArea = Utils.castView(view, R.id.tv_barrage_input_area, "field 'mTvInputArea'", TextView.class);
        // Kept only so unbind can reach this view to remove its listener.
        inputAreaView = view;
        view.setOnClickListener(new SingleOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_barrage_toggle, "field 'mIvBarrageToggle' and method 'onClick'");
        target.mIvBarrageToggle = Utils.castView(view, R.id.iv_barrage_toggle, "field 'mIvBarrageToggle'", ImageView.class);
        toggleView = view;
        view.setOnClickListener(new SingleOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BarrageToggleView target = this.target;
        // A second unbind is rejected rather than silently ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target here is what makes a later call fail the check above.
        this.target = null;

        // The target's fields are nulled so it no longer holds the bound views.
        target.mContent = null;
        target.mTvInputArea = null;
        target.mIvBarrageToggle = null;

        // The click listeners capture target, so clearing them releases the view from the bound
        // widgets.
        inputAreaView.setOnClickListener(null);
        inputAreaView = null;
        toggleView.setOnClickListener(null);
        toggleView = null;
    }
}
