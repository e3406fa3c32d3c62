/*
 * Sends the trimmed code to the invite-code API on an io thread with the submit button disabled.
 * The answer, or a failure, comes back on the main thread to onVerified, which enables the button
 * again. onVerified then either keeps a passing state and finishes the activity with RESULT_OK, or
 * shows a tip. The pending request is disposed with the view.
 */
package com.iqiyi.wow.invitecode.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.datasource.model.invite.InviteVerifyResult;
import com.iqiyi.datasource.network.api.ApiFactory;
import com.iqiyi.datasource.network.reqapi.InviteCodeApi;
import com.iqiyi.lib.network.base.entity.BaseResponse;
import com.iqiyi.wow.invitecode.InviteCodeManager;
import com.iqiyi.wow.invitecode.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The invite-code form of VerifyInviteCodeActivity: the entered code is sent to the server; a code
 * that lets the user in is kept and the page closes with RESULT_OK, any other answer shows why.
 */
public class CardViewComponent extends Fragment implements View.OnClickListener {

    EditText codeInput;
    TextView tipView;
    View submitBtn;
    Disposable request;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_verify_invite_code, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        codeInput = view.findViewById(R.id.invite_code_input);
        tipView = view.findViewById(R.id.invite_code_tip);
        submitBtn = view.findViewById(R.id.invite_code_submit);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String code = codeInput.getText().toString().trim();
        // A blank code, including one of only spaces, shows a tip and sends nothing.
        if (code.isEmpty()) {
            tipView.setText(R.string.invite_code_empty);
            return;
        }
        tipView.setText("");
        // Stays disabled until onVerified runs, so a second tap can't send again while a request
        // is pending.
        submitBtn.setEnabled(false);
        // A failed request is handed on as a null response, which onVerified shows as the retry
        // hint.
        request = ApiFactory.create(InviteCodeApi.class).verifyInviteCode(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVerified, error -> onVerified(null));
    }

    void onVerified(BaseResponse<InviteVerifyResult> response) {
        submitBtn.setEnabled(true);
        Activity activity = getActivity();
        // Once the fragment is detached there is no activity to finish, so the answer is dropped.
        if (activity == null) {
            return;
        }
        if (response == null) {
            tipView.setText(R.string.invite_code_retry_hint);
        } else if ("A00000".equals(response.code) && response.data != null
                && InviteCodeManager.isVerified(String.valueOf(response.data.state))) {
            // Reached only for code A00000 with data whose state is 1 or 2; e.g. state 0 falls
            // through to the invalid-code tip.
            InviteCodeManager.saveState(response.data.state);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            tipView.setText(R.string.invite_code_invalid);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // request is null if nothing was submitted; disposing keeps a late answer from reaching
        // views that are gone.
        if (request != null) {
            request.dispose();
        }
    }
}
