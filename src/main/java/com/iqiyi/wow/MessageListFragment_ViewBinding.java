/*
 * Binds MessageListFragment's views: the constructor finds the spring view, recycler view and
 * blank-view stub by id under source and stores them in the fragment, and unbind sets those fields
 * back to null.
 */
package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.message.R;

import org.teldetix.android.widgets.springview.SpringView;

public class MessageListFragment_ViewBinding implements Unbinder {
    private MessageListFragment target;

    @UiThread
    public MessageListFragment_ViewBinding(MessageListFragment target, View source) {
        this.target = target;

        // A missing id or a view of another type makes ButterKnife throw, and the quoted field
        // name goes into the message.
        target.springView = Utils.findRequiredViewAsType(source, R.id.spring_view,
                "field 'mSpringView'", SpringView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view,
                "field 'mRecyclerView'", RecyclerView.class);
        target.blankViewStub = Utils.findRequiredViewAsType(source, R.id.blank_view_stub,
                "field 'mBlankViewStub'", ViewStub.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared before the fields, so calling unbind twice throws instead of
        // silently doing nothing.
        MessageListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.springView = null;
        target.recyclerView = null;
        target.blankViewStub = null;
    }
}
