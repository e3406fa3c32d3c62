package com.iqiyi.wow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.SingleOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the fragment's fields to views in its layout and wires the submit button. unbind reverses
 * both.
 */
public class UserFeedbackFragment_ViewBinding implements Unbinder {
    private UserFeedbackFragment target;
    private View submitClickView;

    @UiThread
    public UserFeedbackFragment_ViewBinding(UserFeedbackFragment userFeedbackFragment, View view) {
        this.target = userFeedbackFragment;
        userFeedbackFragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        userFeedbackFragment.feedbackContent = Utils.findRequiredViewAsType(view, R.id.et_feedback, "field 'mFeedbackContentET'", EditText.class);
        userFeedbackFragment.communicateInput = Utils.findRequiredViewAsType(view, R.id.et_phone_or_email, "field 'mCommunicateET'", EditText.class);
        // One lookup serves both the field and the click method, so the error text names both.
        View submitView = Utils.findRequiredView(view, R.id.tv_submit, "field 'mSubmitBtn' and method 'onSubmit'");
        userFeedbackFragment.submitButton = Utils.castView(submitView, R.id.tv_submit, "field 'mSubmitBtn'", TextView.class);
        // Kept so unbind can detach the listener after the field itself has been nulled.
        this.submitClickView = submitView;
        // Clicks on the submit view reach onSubmit only through doClick.
        submitView.setOnClickListener(new SingleOnClickListener() {
            @Override
            public void doClick(View view) {
                userFeedbackFragment.onSubmit(view);
            }
        });
        userFeedbackFragment.feedbackLabel1 = Utils.findRequiredViewAsType(view, R.id.text_feedback_issue, "field 'mFeedbackLabel1'", TextView.class);
        userFeedbackFragment.feedbackLabel2 = Utils.findRequiredViewAsType(view, R.id.text_feedback_content, "field 'mFeedbackLabel2'", TextView.class);
        userFeedbackFragment.feedbackLabel3 = Utils.findRequiredViewAsType(view, R.id.text_feedback_edit, "field 'mFeedbackLabel3'", TextView.class);
        userFeedbackFragment.feedbackEditLayout = Utils.findRequiredView(view, R.id.feedback_edit_layout, "field 'mFeedbackEditLL'");
        userFeedbackFragment.qqInput = Utils.findRequiredViewAsType(view, R.id.et_qq, "field 'mQQinput'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserFeedbackFragment userFeedbackFragment = this.target;
        // Throws on a second call.
        if (userFeedbackFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        userFeedbackFragment.recyclerView = null;
        userFeedbackFragment.feedbackContent = null;
        userFeedbackFragment.communicateInput = null;
        userFeedbackFragment.submitButton = null;
        userFeedbackFragment.feedbackLabel1 = null;
        userFeedbackFragment.feedbackLabel2 = null;
        userFeedbackFragment.feedbackLabel3 = null;
        userFeedbackFragment.feedbackEditLayout = null;
        userFeedbackFragment.qqInput = null;
        // Detaching the listener drops its reference to the fragment, so onSubmit cannot fire
        // after unbind.
        this.submitClickView.setOnClickListener(null);
        this.submitClickView = null;
    }
}
