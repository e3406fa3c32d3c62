package com.iqiyi.editinfo.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.psdk.base.PsdkAccountManager;
import com.iqiyi.psdk.base.PsdkUserHelper;
import com.iqiyi.psdk.base.iface.PassportApi;
import com.iqiyi.pui.widget.PsdkDialog;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.BaseAccountFragmentActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user's nickname, with the avatar beside it: saving sends the new nickname to the
 * passport server and takes the server's profile back into the user. Leaving with an unsaved
 * change asks first.
 */
public class MultiEditInfoNameIconUI extends Fragment {
    EditText nicknameView;
    String savedNickname = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.psdk_multieditinfo_name_icon, container, false);
        nicknameView = (EditText) view.findViewById(R.id.psdk_editinfo_nickname);
        UserInfo.LoginResponse user = PsdkAccountManager.getCurrentUser().getLoginResponse();
        if (user != null && user.uname != null) {
            savedNickname = user.uname;
        }
        nicknameView.setText(savedNickname);
        view.findViewById(R.id.psdk_editinfo_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        return view;
    }

    void save() {
        final String nickname = nicknameView.getText().toString().trim();
        if (nickname.isEmpty()) {
            toast(R.string.psdk_multieditinfo_nickname_empty);
            return;
        }
        if (!PsdkAccountManager.isLogin()) {
            toast(R.string.psdk_multieditinfo_save_failed);
            return;
        }
        final BaseAccountFragmentActivity activity = (BaseAccountFragmentActivity) getActivity();
        activity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        Map<String, String> params = new HashMap<>();
        params.put("authcookie", PsdkAccountManager.getCurrentUser().getLoginResponse().cookie_qencry);
        params.put("nickname", nickname);
        PassportApi.request("/apis/user/update_info.action", params, new PassportApi.Answer() {
            @Override
            public void onSuccess(JSONObject data) {
                savedNickname = nickname;
                // the user takes the server's profile, then the page closes
                PsdkUserHelper.refreshUserInfo(new PassportApi.Answer() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        activity.finish(0, 0);
                    }

                    @Override
                    public void onFailure(String code) {
                        activity.finish(0, 0);
                    }
                });
            }

            @Override
            public void onFailure(String code) {
                activity.dismissLoadingBar();
                toast(R.string.psdk_multieditinfo_save_failed);
            }
        });
    }

    /** Back: closes the page, after asking when the nickname was changed and not saved. */
    public void handleBack() {
        final FragmentActivity activity = getActivity();
        if (nicknameView.getText().toString().trim().equals(savedNickname)) {
            activity.finish();
            return;
        }
        new PsdkDialog.Builder(activity)
                .setMessage(getString(R.string.psdk_multieditinfo_exit))
                .setPositiveButtonRes(R.string.psdk_multieditinfo_exit_y, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finish();
                    }
                })
                .setNegativeButtonRes(R.string.psdk_multieditinfo_exit_n, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    void toast(int message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
