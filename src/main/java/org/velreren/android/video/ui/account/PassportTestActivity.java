/*
 * A debug screen for the passport SDK: a grid of test actions plus a login button whose label and
 * click action follow the current login state. onCreate inflates the layout, wires the grid,
 * creates a UserTracker that redraws the button when the user changes, sets the button from the
 * current user and then starts an asynchronous login check. A successful check triggers a
 * user-info refresh through checkLoginState, and an error from either step opens the re-login
 * guide. The tracker is stopped in onDestroy.
 */
package org.velreren.android.video.ui.account;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;

import com.iqiyi.passportsdk.LoginResultHolder;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.callback.LoginCallback;
import com.iqiyi.passportsdk.utils.AspectClosure;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.psdk.base.utils.PsdkUtils;

import org.velreren.android.video.ui.account.dialog.GuideReLoginActivity;
import org.velreren.android.video.ui.account.jump.AccountJumper;
import org.velreren.video.module.event.passport.UserTracker;

public class PassportTestActivity extends Activity {
    Button loginButton;
    GridView gridView;
    UserTracker userTracker;

    void initViews() {
        loginButton = (Button) findViewById(com.iqiyi.psdk.exui.R.id.bt_login);
        gridView = (GridView) findViewById(com.iqiyi.psdk.exui.R.id.gv_main);
        // Each label's array position is the index handled by the click switch below, so
        // reordering this array changes which action each cell runs.
        gridView.setAdapter(new ArrayAdapter(getActivityContext(), android.R.layout.simple_list_item_1,
                new String[]{"换肤", "账号与安全页", "最近的passport接口log", "wiki", "退登"}));
        final PassportTestActivity activity = this;
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0:
                        // Position 0 has no action.
                        break;
                    case 1:
                        AccountJumper.open(activity.getActivityContext(), -2, false, -1);
                        break;
                    case 2:
                        Intent intent = new Intent();
                        // The target is named by a string, so nothing checks at compile time that
                        // it exists; if no such activity is declared, startActivity throws
                        // ActivityNotFoundException.
                        intent.setClassName(activity.getPackageName(), "org.velreren.android.video.activitys.SearchLogActivity");
                        // Passes this class's fully qualified name as the "text" extra to the log
                        // screen.
                        intent.putExtra("text", PassportTestActivity.class.getName());
                        activity.startActivity(intent);
                        break;
                    case 3:
                        String url = "Demo demo";
                        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The clip gets a null label; only the text is put on the clipboard.
                        cmb.setPrimaryClip(ClipData.newPlainText(null, url));
                        AspectClosure.toast(activity.getActivityContext(), "已复制:" + url);
                        break;
                    case 4:
                        LoginResultHolder.logout();
                        break;
                }
            }
        });
    }

    void updateLoginButton(UserInfo userInfo) {
        // The branch follows isLogin() rather than the userInfo argument; the click listener
        // captures userInfo, so the dialog shows the user passed to this call, not whoever is
        // logged in when the button is clicked.
        if (LoginResultHolder.isLogin()) {
            loginButton.setText("查看用户信息");
            final PassportTestActivity activity = this;
            // Each call replaces the previous click listener, so the button always acts on the
            // state from the most recent update.
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    com.iqiyi.pui.dialog.PsdkDialogHelper.showInfoDialog(activity.getActivityContext(), userInfo.toString(), null, "");
                }
            });
        } else {
            loginButton.setText("未登录");
            final PassportTestActivity activity = this;
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AccountJumper.open(activity.getActivityContext(), 1, false, -1);
                }
            });
        }
    }

    void setLoginListener() {
        final PassportTestActivity activity = this;
        LoginResultHolder.checkLogin(new LoginCallback() {
            @Override
            public void onSuccess() {
                // Only a successful check goes on to refresh the user info from the current auth
                // cookie.
                checkLoginState();
            }

            @Override
            public void onError(String s, String s1) {
                // The arguments are swapped on purpose: launch takes (context, msg, code), so the
                // second error string becomes the message and the first becomes the code. launch
                // does nothing if that message is empty.
                GuideReLoginActivity.launch(activity.getActivityContext(), s1, s);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    void checkLoginState() {
        final PassportTestActivity activity = this;
        // The success callback is empty, so this method has no visible effect unless the refresh
        // fails.
        LoginResultHolder.updateUserInfo(PassportUtil.getAuthcookie(), new LoginCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(String s, String s1) {
                GuideReLoginActivity.launch(activity.getActivityContext(), s1, s);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    Activity getActivityContext() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PsdkUtils.initActivity(this);
        setContentView(com.iqiyi.psdk.exui.R.layout.psdk_activity_test_passport);
        initViews();
        // The tracker is created after initViews, so loginButton already exists when a user-change
        // callback reaches updateLoginButton.
        userTracker = new UserTracker() {
            @Override
            public void onCurrentUserChanged(UserInfo currentUser, UserInfo oldUser) {
                updateLoginButton(currentUser);
            }
        };
        // Sets the initial button state from the current user before the asynchronous check
        // starts.
        updateLoginButton(LoginResultHolder.getCurrentUser());
        setLoginListener();
        com.iqiyi.psdk.base.utils.PsdkStartup.run();
        com.iqiyi.passportsdk.interflow.InterflowHelper.init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the tracker created in onCreate; the field is non-null here because onCreate
        // always assigns it.
        userTracker.stopTracking();
    }
}
