/*
 * The constructor fills titleText from the given row view, and unbind takes the target back and
 * nulls that field, so each binding can be unbound once.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds and clears the title TextView of a TitleViewHolder.
 */
public class TitleViewHolder_ViewBinding implements Unbinder {
    private TitleViewHolder target;

    @UiThread
    public TitleViewHolder_ViewBinding(TitleViewHolder target, View source) {
        this.target = target;

        // The lookup throws if that id is missing from source or is no TextView; the quoted field
        // name is used only in that error message.
        target.titleText = Utils.findRequiredViewAsType(source, 2131821000, "field 'mTitleTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TitleViewHolder target = this.target;
        if (target == null) {
            // A second unbind throws rather than passing silently.
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing this.target before the field makes a repeated unbind reach the null check
        // above.
        this.target = null;
        target.titleText = null;
    }
}
