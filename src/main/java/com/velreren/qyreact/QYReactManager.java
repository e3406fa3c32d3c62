/*
 * Static entry point for starting React Native business screens. init sets up QYReactEnv and
 * ReactHostProvider; prepareHost preloads a host only on devices that are not low-spec and when
 * preloading is switched on. Switch setters forward to QYReactChecker, and checkBundle asks
 * QYReactPatchManager for new bundles using parameters from the BaseLineService bridge or from the
 * caller. startBiz runs QYReactChecker.isEnable, then launches the given activity class with the
 * business id, bundle path, component name, init params and debug flag as intent extras.
 */
package com.velreren.qyreact;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.velreren.baselib.utils.device.DeviceUtil;
import com.velreren.qyreact.base.ReactHostProvider;
import com.velreren.qyreact.baseline.services.BaseLineService;
import com.velreren.qyreact.core.QYReactBizInfo;
import com.velreren.qyreact.core.QYReactEnv;
import com.velreren.qyreact.utils.PatchDownloadParam;
import com.velreren.qyreact.utils.QYReactChecker;
import com.velreren.qyreact.utils.QYReactPatchManager;

/**
 * 入口，React Native业务的启动管理器
 * 1、对Application初始化接口的包装
 * 2、对业务的react native组件的启动
 *
 */

public class QYReactManager {

    /**
     * Private so no instance is made; every member is static.
     */
    private QYReactManager() {}

    /**
     * 初始化
     * @param application
     */
    public static void init(Application application){
        QYReactEnv.init(application);
        ReactHostProvider.init(application);
    }

    /**
     * 预加载host
     * @param activity
     */
    public static void prepareHost(Activity activity){
        //非低端机 且 预加载开关开启
        if((!DeviceUtil.isLowSpecificationDevice(activity)) && QYReactChecker.isPreloadEnable(activity)) {
            ReactHostProvider.setPreloadEnable(true);
            // A delay of 0 asks for the host to be prepared right away.
            ReactHostProvider.prepareHostDelay(0);
        }
    }

    /**
     * 设置全局开关
     * @param enable
     */
    public static void enableGlobalSwitch(boolean enable) {
        QYReactChecker.initGlobalSwitch(enable);
    }


    /**
     * 设置某个业务的开关
     * @param bizid
     * @param enable
     */
    public static void setBizSwitch(String bizid, boolean enable) {
        QYReactChecker.setBizSwitch(bizid, enable);
    }

    /**
     * 检查是否有新的bundle
     * @param context
     */
    public static void checkBundle(Context context){
        // If the bridge returns null, no bundle check runs at all.
        PatchDownloadParam patchDownloadParam = BaseLineService.getBridge().getPatchDownloadParam(context);
        if(patchDownloadParam!=null){
            QYReactPatchManager.getInstance(context).checkBundle(context, patchDownloadParam.qyid, patchDownloadParam.platformId);
        }
    }

    /**
     * 使用指定参数检查是否有新的bundle
     * @param context
     * @param qyid
     * @param platformId
     */
    public static void checkBundle(Context context, String qyid, String platformId){
        QYReactPatchManager.getInstance(context).checkBundle(context, qyid, platformId);
    }


    public static QYReactBizInfo createBizInfo(String bizid, String inputPath) {
        return new QYReactBizInfo(bizid, inputPath);
    }


    /**
     * Defaults to non-debug; the next overload adds requestCode -1.
     */
    public static void startBiz(Context context, Class toClass, QYReactBizInfo reactBizInfo) throws Exception {
        startBiz(context, toClass, reactBizInfo, false);
    }

    public static void startBiz(Context context, Class toClass, QYReactBizInfo reactBizInfo, boolean isDebug) throws Exception {
        startBiz(context, toClass, reactBizInfo, isDebug, -1);
    }

    public static void startBiz(Context context, Class toClass, QYReactBizInfo reactBizInfo, boolean isDebug, int requestCode) throws Exception {
        // The check uses the application context; a failure throws a plain Exception, so callers
        // must catch it.
        if(!QYReactChecker.isEnable(context.getApplicationContext(), reactBizInfo.getBizId(), reactBizInfo.getFilePath(), isDebug)){
            throw new Exception("Checker doesn't pass, won't start react native framework");
        }
        Intent intent = new Intent(context, toClass);
        // These extra keys ("bizId", "bundlepath", "mainComponentName", "initprops", "isdebug")
        // are what the target activity has to read.
        intent.putExtra("bizId", reactBizInfo.getBizId());
        intent.putExtra("bundlepath", reactBizInfo.getFilePath());
        //获取业务mainComponentName
        String mainComponentName = reactBizInfo.getMainComponentName();
        intent.putExtra("mainComponentName", mainComponentName);
        intent.putExtra("initprops", reactBizInfo.getInitParams());
        intent.putExtra("isdebug", isDebug);
        // An Activity caller uses startActivityForResult; with the default requestCode of -1
        // Android returns no result, so this behaves like startActivity.
        if(context instanceof  Activity) {
            ((Activity)context).startActivityForResult(intent, requestCode);
        } else {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static String getFilePath(Context context, String path) {
        return QYReactPatchManager.getInstance(context).getFilePath(path, context);
    }

    /**
     * Same delegation as the Context overload; Java picks this one when the argument's static type
     * is Activity.
     */
    public static String getFilePath(Activity activity, String path) {
        return QYReactPatchManager.getInstance(activity).getFilePath(path, activity);
    }
}
