/*
 * onCreateView fills the page from the current user and wires three paths. The avatar tap goes to
 * pickIcon. The picker's result stream, keyed by this fragment's toString, feeds setIcon. The save
 * button goes to save. savedNickname is the shared state that save updates and handleBack compares
 * against. Both network calls show the host activity's loading bar and rely on their callbacks to
 * dismiss it or close the page.
 */
package com.iqiyi.editinfo.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.iqiyi.paopao.middlecommon.components.photoselector.entity.PictureSelectionConfig;
import com.iqiyi.paopao.middlecommon.components.photoselector.ui.activity.ImageSelectActivity;
import com.iqiyi.passportsdk.PassportModule;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.psdk.base.PsdkAccountManager;
import com.iqiyi.psdk.base.PsdkUserHelper;
import com.iqiyi.psdk.base.iface.PassportApi;
import com.iqiyi.pui.widget.PsdkDialog;

import org.json.JSONObject;
import org.teldetix.datareact.DataEvent;
import org.teldetix.datareact.DataObserver;
import org.teldetix.datareact.DataReact;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.BaseAccountFragmentActivity;
import org.velreren.video.module.icommunication.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import psdk.v.PDV;

/**
 * The signed-in user's avatar and nickname: a tap on the avatar opens the app's photo picker, and
 * the picture picked becomes the user's icon at once; saving sends the new nickname to the
 * passport server and takes the server's profile back into the user. Leaving with an unsaved
 * nickname asks first.
 */
public class MultiEditInfoNameIconUI extends Fragment {
    EditText nicknameView;
    PDV iconView;
    /**
     * Holds the nickname last known to be on the server. It is loaded from the current user,
     * updated after a successful save, and compared with the field by handleBack; it stays empty
     * when the user has no name.
     */
    String savedNickname = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.psdk_multieditinfo_name_icon, container, false);
        nicknameView = (EditText) view.findViewById(R.id.psdk_editinfo_nickname);
        // The login response may be null, so each use below checks user first; the nickname then
        // stays empty and the icon unset.
        UserInfo.LoginResponse user = PsdkAccountManager.getCurrentUser().getLoginResponse();
        if (user != null && user.uname != null) {
            savedNickname = user.uname;
        }
        nicknameView.setText(savedNickname);
        iconView = (PDV) view.findViewById(R.id.psdk_editinfo_icon);
        if (user != null && !TextUtils.isEmpty(user.icon)) {
            iconView.setImageURI(user.icon);
        }
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickIcon();
            }
        });
        // the picker posts the picture picked under this page's source id
        DataReact.observe("pp_common_2", toString(), this, new DataObserver<DataEvent>() {
            @Override
            public void onChanged(@Nullable DataEvent event) {
                // The event data is taken as a list of picture paths; only the first is used,
                // since the picker allows one.
                List<String> picked = (List<String>) event.getData();
                if (picked != null && !picked.isEmpty()) {
                    setIcon(picked.get(0));
                }
            }
        }, false);
        view.findViewById(R.id.psdk_editinfo_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        return view;
    }

    /** Opens the app's photo picker for one picture, without the camera. */
    void pickIcon() {
        // Starts from a fresh config set to single selection with a limit of one and no camera.
        // The source id is this fragment's toString, which must match the key observed in
        // onCreateView, or the pick never reaches setIcon.
        PictureSelectionConfig config = PictureSelectionConfig.getCleanInstance();
        config.selectionMode = 1;
        config.maxSelectNum = 1;
        config.showCamera = false;
        config.sourceId = toString();
        startActivity(new Intent(getActivity(), ImageSelectActivity.class).putExtra("config", config));
    }

    /** Uploads the picture as the user's icon and shows the icon the user now has. */
    void setIcon(String path) {
        // Requires the host to be a BaseAccountFragmentActivity; the loading bar stays up until
        // one of the upload callbacks dismisses it.
        final BaseAccountFragmentActivity activity = (BaseAccountFragmentActivity) getActivity();
        activity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        PassportModule.get().modifyUserIcon(path, new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                activity.dismissLoadingBar();
                // Shows the icon from the current user's login response rather than the local
                // path.
                iconView.setImageURI(PsdkAccountManager.getCurrentUser().getLoginResponse().icon);
            }

            @Override
            public void onFail(Object error) {
                activity.dismissLoadingBar();
                toast(R.string.psdk_multieditinfo_save_failed);
            }
        });
    }

    void save() {
        // Trimmed, so a nickname of only spaces counts as empty, and " Ann " is sent as "Ann".
        final String nickname = nicknameView.getText().toString().trim();
        if (nickname.isEmpty()) {
            toast(R.string.psdk_multieditinfo_nickname_empty);
            return;
        }
        // Checked before the loading bar appears, so a signed-out user sees only the failure
        // toast.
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
                // Updated before the refresh so that the stored value matches the field even if
                // the refresh fails.
                savedNickname = nickname;
                // the user takes the server's profile, then the page closes
                PsdkUserHelper.refreshUserInfo(new PassportApi.Answer() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        activity.finish(0, 0);
                    }

                    @Override
                    public void onFailure(String code) {
                        // The page closes whether or not the refresh succeeds, because the
                        // nickname was already accepted.
                        activity.finish(0, 0);
                    }
                });
            }

            @Override
            public void onFailure(String code) {
                // The page stays open with the edited nickname, so the user can try again.
                activity.dismissLoadingBar();
                toast(R.string.psdk_multieditinfo_save_failed);
            }
        });
    }

    /** Back: closes the page, after asking when the nickname was changed and not saved. */
    public void handleBack() {
        final FragmentActivity activity = getActivity();
        // Compares trimmed text, so "Ann " against a saved "Ann" closes without asking.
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
                        // Confirming drops the edited nickname and closes the activity.
                        activity.finish();
                    }
                })
                .setNegativeButtonRes(R.string.psdk_multieditinfo_exit_n, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling closes only the dialog and keeps the page.
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    void toast(int message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
