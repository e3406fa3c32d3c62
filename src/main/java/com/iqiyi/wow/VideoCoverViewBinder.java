/*
 * Looks up the cover background and image views in the source view and stores them in the target's
 * fields; unbind sets both fields and the stored target to null, and a second unbind throws
 * IllegalStateException.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class VideoCoverViewBinder implements Unbinder {
    private VideoCoverView target;

    @UiThread
    public VideoCoverViewBinder(VideoCoverView target) {
        // Uses the cover view itself as the source to search for its children.
        this(target, target);
    }

    @UiThread
    public VideoCoverViewBinder(VideoCoverView target, View source) {
        this.target = target;

        target.coverBg = Utils.findRequiredView(source, 2131822302, "field 'mCoverBg'");
        target.coverImage = Utils.findRequiredViewAsType(source, 2131822303, "field 'mDvCover'", SimpleDraweeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoCoverView target = this.target;
        // The target is null only after an earlier unbind, so unbinding twice is rejected.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.coverBg = null;
            target.coverImage = null;
        }
    }
}
