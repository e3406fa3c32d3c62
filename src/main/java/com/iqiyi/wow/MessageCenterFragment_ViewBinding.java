/*
 * Binds MessageCenterFragment's views: the constructor finds the recycler view, progress bar and
 * blank-view stub by id under source and stores them in the fragment's fields, and unbind sets
 * those fields back to null.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.message.R;

public class MessageCenterFragment_ViewBinding implements Unbinder {
    private MessageCenterFragment target;

    @UiThread
    public MessageCenterFragment_ViewBinding(MessageCenterFragment target, View source) {
        this.target = target;

        // If the id is missing or the view has another type, ButterKnife throws, and the quoted
        // field name goes into the message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view,
                "field 'mRecyclerView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar,
                "field 'mProgressBar'", ImageView.class);
        target.blankViewStub = Utils.findRequiredViewAsType(source, R.id.blank_view_stub,
                "field 'mBlankViewStub'", ViewStub.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is taken and cleared before the fields are nulled, so a second unbind finds
        // null and throws.
        MessageCenterFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.recyclerView = null;
        target.progressBar = null;
        target.blankViewStub = null;
    }
}
