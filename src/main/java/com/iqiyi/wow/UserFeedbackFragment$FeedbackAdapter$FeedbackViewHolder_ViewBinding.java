package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.wow.UserFeedbackFragment.FeedbackAdapter.FeedbackViewHolder;

public class UserFeedbackFragment$FeedbackAdapter$FeedbackViewHolder_ViewBinding implements Unbinder {
    private FeedbackViewHolder holder;

    @UiThread
    public UserFeedbackFragment$FeedbackAdapter$FeedbackViewHolder_ViewBinding(FeedbackViewHolder viewHolder, View view) {
        this.holder = viewHolder;
        viewHolder.title = Utils.findRequiredViewAsType(view, R.id.text_question, "field 'mTitle'", TextView.class);
        viewHolder.image = Utils.findRequiredViewAsType(view, R.id.image, "field 'mImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedbackViewHolder viewHolder = this.holder;
        // A second unbind throws, so each unbinder can be used only once.
        if (viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the holder first marks this unbinder as spent.
        this.holder = null;
        viewHolder.title = null;
        viewHolder.image = null;
    }
}
