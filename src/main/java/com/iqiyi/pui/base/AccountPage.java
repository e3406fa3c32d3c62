package com.iqiyi.pui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.AspectClosure;
import com.iqiyi.psdk.base.iface.PassportApi;
import com.iqiyi.psdk.baseui.R;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.base.PassportBaseActivity;

import java.util.Map;

/**
 * An account screen page of a message, at most one field and one action button
 * (psdk_page_message, or psdk_page_input when the page asks for a value): the action sends
 * a request to the passport service while the wait dialog shows, and a failure is told in a toast.
 */
public abstract class AccountPage extends Fragment {
    protected TextView messageView;
    protected EditText inputView;

    /** The page's message. */
    protected abstract CharSequence message();

    /** The action button's text. */
    protected abstract int actionText();

    protected abstract void onAction();

    /** Pages that ask for a value use the input layout. */
    protected boolean hasInput() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(hasInput() ? R.layout.psdk_page_input : R.layout.psdk_page_message, container, false);
        messageView = (TextView) view.findViewById(R.id.tv_message);
        messageView.setText(message());
        TextView action = (TextView) view.findViewById(hasInput() ? R.id.tv_submit : R.id.tv_action);
        action.setText(actionText());
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction();
            }
        });
        if (hasInput()) {
            inputView = (EditText) view.findViewById(R.id.et_input);
        }
        return view;
    }

    protected PassportBaseActivity host() {
        return (PassportBaseActivity) getActivity();
    }

    protected String arg(String key) {
        return getArguments() == null || getArguments().getString(key) == null ? "" : getArguments().getString(key);
    }

    protected void post(String path, Map<String, String> params, final PassportApi.Answer answer) {
        final PassportBaseActivity activity = host();
        activity.showLoginLoadingBar(null);
        PassportApi.request(path, params, new PassportApi.Answer() {
            @Override
            public void onSuccess(JSONObject data) {
                activity.dismissLoadingBar();
                answer.onSuccess(data);
            }

            @Override
            public void onFailure(String code) {
                activity.dismissLoadingBar();
                AspectClosure.showToast(activity, activity.getString(code.isEmpty() ? R.string.psdk_net_err : R.string.psdk_page_failed));
            }
        });
    }

    /** Posts the page's request; when it succeeds the screen closes with RESULT_OK. */
    protected void postThenClose(String path, Map<String, String> params) {
        post(path, params, new PassportApi.Answer() {
            @Override
            public void onSuccess(JSONObject data) {
                PassportBaseActivity activity = host();
                if (activity == null) {
                    return;
                }
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }

            @Override
            public void onFailure(String code) {
            }
        });
    }
}
