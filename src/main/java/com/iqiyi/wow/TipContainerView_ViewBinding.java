package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Clears the single field bound by the constructor. A second unbind() throws
 * IllegalStateException.
 */
public class TipContainerView_ViewBinding implements Unbinder {
    private TipContainerView target;

    @UiThread
    public TipContainerView_ViewBinding(TipContainerView target) {
        this(target, target);
    }

    @UiThread
    public TipContainerView_ViewBinding(TipContainerView target, View source) {
        this.target = target;

        // Binding throws if the view is absent from source or is not a LinearLayout.
        target.container = Utils.findRequiredViewAsType(source, 2131822339, "field 'mVideoDetailMaskContent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets this.target be cleared first, and the local is then used to null the
        // field.
        TipContainerView target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.container = null;
        }
    }
}
