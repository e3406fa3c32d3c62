/*
 * Turns a pushed JSON message body into a dialog. start puts the body into an intent and launches
 * this activity in a new task. onCreate reads the body back, handleBizParams unwraps the nested
 * "biz_params" objects and reads "biz_sub_id", and showByType shows an offline-card fragment for
 * 156 or a primary-device-change dialog for 177. The activity finishes early when the body is
 * empty, the JSON does not parse or the outer params are missing; otherwise it finishes when the
 * shown dialog's close or confirm button is pressed.
 */
package org.velreren.android.video.ui.account.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.passportsdk.LoginResultHolder;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.PassportSettings;
import com.iqiyi.psdk.base.utils.PsdkLog;
import com.iqiyi.psdk.base.utils.PsdkPingback;
import com.iqiyi.pui.dialog.OfflineCardFragment;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;

/**
 * 消息弹窗页面
 */
public class MsgDialogActivity extends FragmentActivity {
    static String TAG = "MsgDialogActivity--->";
    /**
     * These are compared with the "biz_sub_id" value read in handleBizParams.
     */
    static int TYPE_OFFLINE = 156;
    static int TYPE_PRIMARY_DEVICE_CHANGE = 177;

    public static void start(Context context, String bodyString) {
        // An empty body launches nothing.
        if (TextUtils.isEmpty(bodyString)) {
            return;
        }
        if (context == null) {
            context = LoginResultHolder.getAppContext();
        }
        Intent intent = new Intent(context, MsgDialogActivity.class);
        intent.putExtra("body", bodyString);
        // The context may be the application context, so FLAG_ACTIVITY_NEW_TASK is needed to start
        // the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    void showByType(int type, JSONObject jsonObject) {
        // Sub ids other than these two show nothing here.
        if (type == TYPE_OFFLINE) {
            String msg = JsonUtils.readString(jsonObject, "msg");
            String msgHighlight = JsonUtils.readString(jsonObject, "msg_highlight");
            String subMsg = JsonUtils.readString(jsonObject, "sub_msg");
            String linkUrl = JsonUtils.readString(jsonObject, "link_url");
            int msgType = JsonUtils.readInt(jsonObject, "msg_type");
            showOfflineDialog(msg, msgHighlight, subMsg, linkUrl, msgType);
        } else if (type == TYPE_PRIMARY_DEVICE_CHANGE) {
            String msg = JsonUtils.readString(jsonObject, "msg");
            showPrimaryDeviceDialog(msg);
        }
    }

    /**
     * 处理biz_params消息
     */
    void handleBizParams(String jsonStr) {
        JSONObject bizParamsObject;
        int subId;
        try {
            // Expected shape: {"biz_params": {"biz_sub_id": 156, "biz_params": {"msg": ...,
            // "msg_type": ...}}}. The outer object holds the id, and the inner object with the
            // same key holds the dialog fields.
            JSONObject jsonObject = new JSONObject(jsonStr);
            bizParamsObject = JsonUtils.readObject(jsonObject, "biz_params");
            if (bizParamsObject == null) {
                finish();
                return;
            }
            subId = JsonUtils.readInt(bizParamsObject, "biz_sub_id");

            JSONObject jsonObject1 = JsonUtils.readObject(bizParamsObject, "biz_params");
            showByType(subId, jsonObject1);
        } catch (JSONException e) {
            // A parse failure closes the activity and logs only the exception message.
            finish();
            PsdkLog.d(TAG, e.getMessage());
        }
    }

    /**
     * 账号下线弹窗
     */
    void showOfflineDialog(String msg, String msgHighlight, String subMsg, String linkUrl, int msgType) {
        OfflineCardFragment offlineCardFragment = new OfflineCardFragment();
        Bundle bundle = new Bundle();
        // The bundle keys reuse the JSON field names, so the fragment reads the same names the
        // message carried.
        bundle.putString("msg", msg);
        bundle.putString("msg_highlight", msgHighlight);
        bundle.putString("sub_msg", subMsg);
        bundle.putString("link_url", linkUrl);
        bundle.putInt("msg_type", msgType);
        offlineCardFragment.setArguments(bundle);
        offlineCardFragment.show(getSupportFragmentManager(), "OfflineDialog");
        final MsgDialogActivity activity = this;
        // Closing the card is what finishes this host activity.
        offlineCardFragment.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * 主设备变更弹窗
     */
    void showPrimaryDeviceDialog(String msg) {
        final MsgDialogActivity activity = this;
        // The dialog has only a positive button; pressing it dismisses the dialog and finishes the
        // host.
        com.iqiyi.pui.widget.PsdkDialog dialog = new com.iqiyi.pui.widget.PsdkDialog.Builder(this)
                .setTitleRes(R.string.psdk_primary_device_change).setMessage(msg)
                .setPositiveButtonRes(R.string.psdk_multieditinfo_exit_y, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finish();
                    }
                })
                .setButtonBackground(R.drawable.psdk_shape_dialog_bottom_cancel).create();
        // Sends the page-show pingback for the device-management main-device update page.
        PsdkPingback.sendPageShow("devmng-mainupd");
        // Touching outside cannot dismiss the dialog, so the positive button is the way out.
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void finish() {
        super.finish();
        // Suppresses the exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String bodyString = PassportSettings.getStringExtra(getIntent(), "body");
        if (TextUtils.isEmpty(bodyString)) {
            finish();
            return;
        }
        handleBizParams(bodyString);
    }

}
