/*
 * Proxy screen that gets camera and microphone permissions before recording starts.
 * startRecordPermission packs the user id, extra data and record source into a nested bundle and
 * puts the source extras on the intent beside it; readStartBundle unpacks them in onCreate. If
 * nothing is denied, or the platform predates runtime permissions, the proxy just finishes without
 * opening the recorder. Otherwise it requests the missing permissions. If all of them are granted
 * it starts VideoRecordActivity with the same data, and if any is refused it shows a dialog
 * offering the app settings.
 */
package com.iqiyi.wow;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.news.videougc.R;
import com.iqiyi.news.videougc.activity.VideoRecordActivity;

import venus.VideoExtraDataTransferBean;

/**
 * 对录制的权限做个代理
 */
public class VideoRecordPermissionActivity extends BaseActivity {

    protected static final String TAG = "afg";
    String userId;
    VideoExtraDataTransferBean extraData;
    /**
     * Stays 0 when the start bundle is missing or carries no record source.
     */
    int recordSource = 0;

    protected static final String EXTRA_USER_ID = "KEY_USER_ID";

    /**
     * @param activity    开启的源activity
     * @param userId      用户名
     * @param extraData   额外的描述信息
     * @param recordSource 录制的来源
     */
    public static void startRecordPermission(Activity activity, String userId, VideoExtraDataTransferBean extraData,
                                             int recordSource, String rPage, String block, String rSeat) {
        // A null activity cannot build an intent, so the call does nothing.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, VideoRecordPermissionActivity.class);
        Bundle startBundle = new Bundle();
        startBundle.putString(EXTRA_USER_ID, userId);
        startBundle.putSerializable("key_video_ugc_extra_data_transfer_bean", extraData);
        startBundle.putInt("key_record_source", recordSource);
        putSourceExtras(intent, rPage, block, rSeat);

        // The three values travel in one nested bundle, while putSourceExtras above placed the
        // source extras directly on the intent.
        intent.putExtra("key_video_ugc_start_bundle", startBundle);
        activity.startActivity(intent);
    }

    /**
     * 读取传入参数
     */
    protected void readStartBundle() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // A missing intent or bundle leaves the defaults in place: null user id and extra data,
        // and record source 0.
        Bundle startBundle = intent.getBundleExtra("key_video_ugc_start_bundle");
        if (startBundle == null) {
            return;
        }
        userId = startBundle.getString(EXTRA_USER_ID);
        // A null value passes the cast; a stored Serializable of another type throws
        // ClassCastException.
        extraData = (VideoExtraDataTransferBean) startBundle.getSerializable("key_video_ugc_extra_data_transfer_bean");
        recordSource = startBundle.getInt("key_record_source");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vc_activity_record_permission_proxy);
        // Translucency is applied only when the SDK is exactly API 26, not above or below it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            TranslucentActivityHelper.makeTranslucent(this);
        }
        readStartBundle();
        // Runtime permission requests exist only from API 23, so on older versions the proxy
        // just finishes.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only the permissions still denied are requested, so the grant results below cover
            // just those.
            String[] permissions = PermissionHelper.getDeniedPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO});
            if(permissions != null && permissions.length > 0) {
                requestPermissions(permissions, PermissionHelper.PERMISSION_REQUEST_CODE);
            } else {
                // 已存在权限，无需处理
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PermissionHelper.PERMISSION_REQUEST_CODE) {
            int index = 0;
            // Counts results equal to PERMISSION_GRANTED (0) for the camera or microphone and
            // skips null names. Example: both requested and both granted gives index 2 for length
            // 2; one refused gives 1 of 2 and leads to the dialog. An interrupted request delivers
            // empty arrays, which leave index at 0 and also lead to the dialog.
            for (int i = 0; i < grantResults.length; i++) {
                if (permissions[i] != null) {
                if (grantResults[i] == 0) {
                    if (permissions[i].equals(Manifest.permission.CAMERA) || permissions[i].equals(Manifest.permission.RECORD_AUDIO)) {
                        index += 1;
                    }
                }}
            }

            // Every requested permission must be granted to start recording. The recorder reuses the
            // source extras this activity received.
            if (index > 0 && index == grantResults.length) {
                // finish only schedules the close, so this context can still start the recorder on
                // the next line.
                finish();
                VideoRecordActivity.start(this, userId, extraData, recordSource, null, getS2(), getS3(), getS4());
            } else {
                // The dialog can be cancelled, and both buttons finish the proxy; the settings
                // button also opens this app's settings page.
                SelectDialogFragment.showSelectDialogCancelable(this, getString(R.string.vc_permission_request),
                        "前往设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                                PermissionHelper.openAppSettings(VideoRecordPermissionActivity.this);
                            }
                        }, "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }, false);
            }
        }
        // Forwarded to the superclass for every request code, including those ignored above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
