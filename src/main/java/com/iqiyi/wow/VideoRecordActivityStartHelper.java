/*
 * Singleton that opens the video recording screen behind a login requirement. start wraps the
 * music and community data in a VideoExtraDataTransferBean and calls startInternal. startInternal
 * builds an AspectJ join point and passes a StartInternalJoinPointClosure to the login aspect's
 * handleNeedLogin. When the closure runs, handleStartInternal checks that UGC is enabled and
 * hardware encoding works, then opens VideoRecordActivity if camera and audio permissions are
 * granted, or the permission screen if not. As a LoginParamProvider, it supplies the last started
 * activity as context.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.iqiyi.news.videougc.activity.VideoRecordActivity;
import com.iqiyi.passportsdkagent.aspect.LoginApsect;
import com.iqiyi.passportsdkagent.aspect.LoginParamProvider;
import com.iqiyi.passportsdkagent.aspect.NeedLogin;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.video.mediaplayer.VideoEncoder;

import java.lang.ref.WeakReference;

import venus.CommunityEntity;
import venus.MusicEntity;
import venus.VideoExtraDataTransferBean;

public class VideoRecordActivityStartHelper implements LoginParamProvider {
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile VideoRecordActivityStartHelper instance = null;
    private static JoinPoint.StaticPart joinPointFactoryData = null;
    static final String TAG = VideoRecordActivityStartHelper.class.getSimpleName();
    /**
     * Weak, so the singleton does not keep a finished activity alive; getContext returns null once
     * the activity is collected.
     */
    WeakReference<Activity> activityRef;

    static {
        initJoinPointData();
    }

    private VideoRecordActivityStartHelper() {
    }

    public static VideoRecordActivityStartHelper getInstance() {
        // The first check avoids locking once the instance exists; the second, under the lock,
        // stops two threads from both creating one.
        if (instance == null) {
            synchronized (VideoRecordActivityStartHelper.class) {
                if (instance == null) {
                    instance = new VideoRecordActivityStartHelper();
                }
            }
        }
        return instance;
    }

    // Original body of startInternal, invoked after the login check.
    static final void handleStartInternal(VideoRecordActivityStartHelper videoRecordActivityStartHelper, Activity activity, VideoExtraDataTransferBean videoExtraDataTransferBean, int i, String str, String str2, String str3, JoinPoint joinPoint) {
        if (videoRecordActivityStartHelper.canStart(activity)) {
            // A null or empty result from getDeniedPermissions is taken to mean every permission
            // is granted.
            String[] denied = PermissionHelper.getDeniedPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO});
            if (denied == null || denied.length == 0) {
                VideoRecordActivity.start(activity, PassportUtil.getUserId(), videoExtraDataTransferBean, i, null, str, str2, str3);
            } else {
                // The permission screen gets the same arguments, minus the null slot passed to
                // VideoRecordActivity.start.
                VideoRecordPermissionActivity.startRecordPermission(activity, PassportUtil.getUserId(), videoExtraDataTransferBean, i, str, str2, str3);
            }
        }
    }

    /**
     * Returns false when UGC is disabled or the API level is below 21; otherwise the encoder probe
     * decides.
     */
    public static boolean isHardwareEncodeSupported() {
        boolean z = false;
        if (!UGCConfig.isUgcEnabled()) {
            return false;
        }
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }
        if (VideoEncoder.deviceSupportHwEncoder()) {
            z = true;
        }
        return z;
    }

    private static void initJoinPointData() {
        Factory joinPointFactory = new Factory("VideoRecordActivityStartHelper.java", VideoRecordActivityStartHelper.class);
        joinPointFactoryData = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("0", "startInternal", "com.iqiyi.wow.ui.fragment.VideoRecordActivityStartHelper", "android.app.Activity:venus.VideoExtraDataTransferBean:int:java.lang.String:java.lang.String:java.lang.String", "activity:videoExtraDataTransferBean:source:s2:s3:s4", "", "void"), 69);
    }

    public void start(Activity activity, MusicEntity musicEntity, CommunityEntity communityEntity, int i, String str, String str2, String str3) {
        // A null activity does nothing; otherwise the activity is saved for getContext before
        // startInternal, so the login aspect can use it.
        if (activity != null) {
            this.activityRef = new WeakReference(activity);
            VideoExtraDataTransferBean videoExtraDataTransferBean = new VideoExtraDataTransferBean();
            videoExtraDataTransferBean.musicEntity = musicEntity;
            videoExtraDataTransferBean.communityEntity = communityEntity;
            startInternal(activity, videoExtraDataTransferBean, i, str, str2, str3);
        }
    }

    public boolean canStart(Context context) {
        if (!isHardwareEncodeSupported()) {
            return false;
        }
        return true;
    }

    @Override
    public String getCe() {
        return null;
    }

    @Override
    public Context getContext() {
        // Returns null before any start call or after the activity has been collected.
        return this.activityRef == null ? null : (Activity) this.activityRef.get();
    }

    @Override
    public String getRpage() {
        return null;
    }

    @NeedLogin(com.iqiyi.wow.core.R.string.login_for_interaction)
    void startInternal(Activity activity, VideoExtraDataTransferBean videoExtraDataTransferBean, int i, String str, String str2, String str3) {
        // The int source is boxed with Conversions.intObject for both the join point and the
        // closure; StartInternalJoinPointClosure reads the closure slots in this exact order.
        JoinPoint joinPoint = Factory.makeJP(joinPointFactoryData, this, this, new Object[]{activity, videoExtraDataTransferBean, Conversions.intObject(i), str, str2, str3});
        LoginApsect.aspectOf().handleNeedLogin(new StartInternalJoinPointClosure(new Object[]{this, activity, videoExtraDataTransferBean, Conversions.intObject(i), str, str2, str3, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
