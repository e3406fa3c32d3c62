/*
 * Shows the choice layout with two buttons, the phone way first and the email way second. Each
 * button opens its page in the host by the enum's ordinal and passes on this page's own arguments.
 */
package com.iqiyi.pui.modifypwd;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.psdk.baseui.R;

import org.velreren.android.video.ui.account.PassportPage;
import org.velreren.android.video.ui.account.base.PassportBaseActivity;

/**
 * The ways to change the password: through the account's phone or its email.
 */
public class ModifyPwdEntrancePage extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.psdk_page_choice, container, false);
        bind((TextView) view.findViewById(R.id.tv_first), R.string.psdk_modify_pwd_by_phone, PassportPage.MODIFY_PWD_PHONE);
        bind((TextView) view.findViewById(R.id.tv_second), R.string.psdk_modify_pwd_by_email, PassportPage.MODIFY_PWD_EMAIL);
        return view;
    }

    /**
     * Sets the button's text and makes a click open the given page.
     */
    void bind(TextView button, int text, final PassportPage page) {
        button.setText(text);
        // The host must be a PassportBaseActivity. This page's arguments are passed unchanged,
        // null when there are none.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PassportBaseActivity) getActivity()).openPage(page.ordinal(), getArguments());
            }
        });
    }
}
