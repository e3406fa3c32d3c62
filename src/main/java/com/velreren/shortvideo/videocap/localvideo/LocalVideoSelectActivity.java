/*
 * Receives a routed request, reads its parameters and extras in onCreate, and immediately opens
 * LocalVideoPreviewSelectActivity for a result. The chosen path comes back through
 * onActivityResult into openPreview. openPreview either starts ShortVideoClippingActivity or
 * stores a PubEntity in TransDataCache and launches CameraLauncher. Every path through openPreview
 * finishes this activity. Fields filled in onCreate (extraInfo, fromType, isFromShortCap,
 * videoCapDuration, videoHashTag, fromLocalStation) are read later in goSelectVideo and
 * openPreview.
 */
package com.velreren.shortvideo.videocap.localvideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.velreren.baselib.utils.app.IntentUtils;
import com.velreren.shortvideo.videocap.capture.ShortVideoClippingActivity;
import com.velreren.shortvideo.videocap.entity.PubEntity;
import com.velreren.shortvideo.videocap.entity.SVTransDataEntity;
import com.velreren.shortvideo.videocap.ui.BaseVideoActivity;
import com.iqiyi.wow.AppContext;
import com.velreren.shortvideo.videocap.utils.CameraLauncher;
import com.velreren.shortvideo.videocap.utils.ClipEventBus;
import com.velreren.shortvideo.videocap.utils.DeviceInfoUtils;
import com.velreren.shortvideo.videocap.utils.TransDataCache;
import com.velreren.shortvideo.videocap.utils.config.ConfigStore;
import com.velreren.shortvideo.videocap.utils.pingback.PingbackSender;

import org.velreren.android.corejar.log.CoreLog;
import org.velreren.video.router.annotation.RouterMap;
import org.velreren.video.router.registry.RouteResult;
import org.velreren.video.router.registry.RouterManager;

/**
 * 选择本地视频——裁减
 */
@RouterMap(
    value = "iqiyi://router/qiyiverticalplayer/local_video_select",
    registry = "112_3"
)
public class LocalVideoSelectActivity extends BaseVideoActivity {

    static String TAG = "PubTransActivity";

    /**
     * Set only when a reg_key route parses; otherwise it stays null, and openPreview skips
     * extra-info parsing.
     */
    String extraInfo;
    String fromType;
    String videoHashTag;

    /**
     * Selects the openPreview branch: true goes to the clipping screen, false goes through
     * CameraLauncher.
     */
    boolean isFromShortCap = false;
    //短视频最大长度
    int videoCapDuration = 0;

    //小视频站点
    boolean fromLocalStation = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        CoreLog.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        {
            // A missing or empty reg_key skips route parsing, so extraInfo and fromType remain
            // null.
            String regKey = IntentUtils.getStringExtra(intent, "reg_key");
            if (!TextUtils.isEmpty(regKey)) {
                CoreLog.info(TAG, "has reg data");
                RouteResult routeResult = RouterManager.parse(regKey);
                if (routeResult != null) {
                    extraInfo = routeResult.bizParamsMap.get("extraInfo");
                    fromType = routeResult.statistics.get("from_type");
                    // Source parameters for later pingbacks come from the route's statistics map.
                    PingbackSender.setSourceParams(routeResult.statistics.get("rpage"), routeResult.statistics.get("block"), routeResult.statistics.get("rseat"));
                }
            }
        }

        isFromShortCap = intent.getBooleanExtra("is_from_short_cap", false);
        videoCapDuration = intent.getIntExtra("video_cap_duration", 0);
        videoHashTag = intent.getStringExtra("video_hash_tag");

        fromLocalStation = intent.getBooleanExtra("key_from_local_station", false);
        // A missing, zero or negative extra falls back to 15000 ms, for example
        // video_cap_duration=0 gives a 15 second limit.
        if (videoCapDuration <= 0) {
            videoCapDuration = 15 * 1000;
        }

        // The picker starts straight from onCreate, so this activity only exists to wait for its
        // result.
        goSelectVideo();
    }

    /**
     * 跳转选择视频
     */
    void goSelectVideo() {
        CoreLog.info(TAG, "goSelectVideo");
        Intent intent = new Intent(this, LocalVideoPreviewSelectActivity.class);
        // The value 5 is passed as-is to the picker.
        intent.putExtra("camera_intent_type", 5);
        intent.putExtra("is_from_short_cap", isFromShortCap);
        intent.putExtra("video_from_type", fromType);
        intent.putExtra("key_from_local_station", fromLocalStation);
        // Request code 1011 must match the case handled in onActivityResult.
        startActivityForResult(intent, 1011);
    }

    /**
     * 跳转视频裁减
     */
    void openPreview(String path) {
        CoreLog.info(TAG, "go2preview");
        // An empty or null path closes this activity without launching anything.
        if ( TextUtils.isEmpty(path)) {
            finishTrans();
            return;
        }
        if (isFromShortCap) {
            Intent intent = new Intent(this, ShortVideoClippingActivity.class);
            // The duration passed on is in milliseconds, matching the 15 * 1000 default above.
            intent.putExtra("video_cut_duration", videoCapDuration);
            intent.putExtra("key_video_path", path);
            intent.putExtra("video_hash_tag", videoHashTag);
            intent.putExtra("key_from_local_station", fromLocalStation);
            startActivity(intent);
        } else {
            PubEntity pubEntity = new PubEntity();
            {
                String devicePrefix = DeviceInfoUtils.getDeviceKey();
                // The config key is "is_pgc_prefix" joined with the device key, and it defaults to
                // false when absent.
                pubEntity.setPgc(ConfigStore.getInstance().getBoolean(AppContext.getContext(), "is_pgc_prefix" + devicePrefix, false));
                pubEntity.setFromSource(fromType);
                if (!TextUtils.isEmpty(extraInfo)) {
                    // The raw string is parsed into the entity's fields and also kept whole on the
                    // entity.
                    PubEntity.parseExtraInfo(extraInfo, pubEntity);
                    pubEntity.setExtraInfo(extraInfo);
                }
            }

            SVTransDataEntity dataEntity = new SVTransDataEntity();
            dataEntity.setObject(pubEntity);
            // The entity is cached before the launch so the next screen can read it from
            // TransDataCache.
            TransDataCache.getInstance().setData(dataEntity);

            CameraLauncher.launch(this, path, null, true , false);
            // Observers of ClipEventBus are notified; SVLocalUploadActivity finishes itself on any
            // such notification.
            ClipEventBus.getInstance().notifyFinish();
        }
        finishTrans();
    }

    void finishTrans() {
        CoreLog.info(TAG, "finishTrans");
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent or non-OK result finishes at once, while an OK result with a request code
        // other than 1011 is ignored.
        if (data!=null && resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1011: {//local upload
                    openPreview(data.getStringExtra("local_video_path"));
                    break;
                }
            }
        } else {
            finishTrans();
        }
    }

    @Override
    public void onResume() {
        CoreLog.info(TAG, "onResume");
        super.onResume();
    }
}
