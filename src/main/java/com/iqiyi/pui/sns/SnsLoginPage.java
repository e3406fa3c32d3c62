/*
 * Shows the choice layout with QQ on the first button and Weibo on the second. A click asks the
 * passport agent to sign in with that type and closes the account screen.
 */
package com.iqiyi.pui.sns;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.psdk.baseui.R;
import com.iqiyi.passportsdkagent.client.plugin.PassportAgent;

/**
 * Sign-in through a third party: QQ (11) or Weibo (12), whose auth pages the passport agent opens;
 * the account screen closes as the agent takes over.
 */
public class SnsLoginPage extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.psdk_page_choice, container, false);
        bind((TextView) view.findViewById(R.id.tv_first), R.string.psdk_sns_name_qq, 11);
        bind((TextView) view.findViewById(R.id.tv_second), R.string.psdk_sns_name_weibo, 12);
        return view;
    }

    /**
     * Sets the button's text and ties its click to a sign-in with the given type.
     */
    void bind(TextView button, int text, final int type) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportAgent.getInstance().login(type, 0, null);
                // The account screen closes right after the agent is asked, so it doesn't stay
                // under the third party's pages.
                getActivity().finish();
            }
        });
    }
}
