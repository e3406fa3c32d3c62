/*
 * Decides whether the React Native layer may start for a business id, and whether base-bundle
 * preloading may run. isEnable combines three checks: a global gate (switch flag, API level,
 * native library load), a per-business switch table and a bundle-existence check. It logs each
 * result and reports them through QYReactPerfMonitor before returning. isPreloadEnable instead
 * combines the global gate with the base bundle being present and the device not being blocked.
 * Switch state lives in static fields set by initGlobalSwitch and setBizSwitch, so those calls
 * must come before any check meant to honour them.
 */
package com.velreren.qyreact.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.soloader.SoLoader;
import com.velreren.qyreact.base.HostParamsParcel;
import com.velreren.qyreact.core.BizId;
import com.velreren.qyreact.core.QYReactConstants;
import com.velreren.qyreact.exception.ReactExceptionUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;

import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.basecore.utils.ExceptionUtils;

public class QYReactChecker {


    /**
     * Per-business on/off overrides keyed by business id; an id with no entry counts as enabled.
     */
    static HashMap<String, Boolean> bizSwitches = new HashMap<>();
    /**
     * Starts true, so the switch part of every check passes until initGlobalSwitch(false) is
     * called.
     */
    static boolean globalEnabled = true;

    private QYReactChecker() {
    }

    /**
     * Tries to load the React Native JNI library on each call; a link error or runtime failure is
     * logged and reported, then becomes false instead of propagating.
     */
    private static boolean loadNativeLibs() {
        try {
            SoLoader.loadLibrary("reactnativejni");
        } catch (UnsatisfiedLinkError e) {
            QYReactLog.e("SoLoader loadLibrary fail", e.getMessage());
            ReactExceptionUtil.report("react_so_load_fail", null, e, true);
            return false;
        } catch (RuntimeException e) {
            ExceptionUtils.printStackTrace(e);
            QYReactLog.e("SoLoader loadLibrary fail", e.getMessage());
            ReactExceptionUtil.report("react_so_load_fail", null, e, true);
            return false;
        }
        return true;
    }

    /**
     * The base bundle counts as ready if the unpacked file under the RN directory exists, falling
     * back to the copy shipped in the APK assets.
     */
    private static boolean isBaseBundleReady(Context context) {
        String path = QYReactPatchManager.getInstance(context).getFilePath(BizId.base.name(), context);
        File f = new File(path);
        if (f.exists()) {
            return true;
        }
        return assetExists(context, QYReactConstants.BUNDLE_BASE);
    }

    private static boolean isBizEnabled(String qyreactFromId) {
        if (bizSwitches.containsKey(qyreactFromId)) {
            return bizSwitches.get(qyreactFromId);
        }
        return true;
    }

    /**
     * Probes an asset by opening and at once closing it; any IO failure, including a missing file,
     * yields false.
     */
    public static boolean assetExists(Context context, String file) {
        try {
            context.getAssets().open(file).close();
            return true;
        } catch (FileNotFoundException e) {
            QYReactLog.e("assetExists error:", e.getMessage());
        } catch (IOException e) {
            QYReactLog.e("assetExists error:", e.getMessage());
        }
        return false;
    }

    private static boolean isApiSupported() {
        return Build.VERSION.SDK_INT >= 16;
    }

    /**
     * Built lazily on the first isBlockedDevice call; entries are matched against Build.MODEL by
     * exact string comparison.
     */
    static HashSet<String> blockedModels;

    private static boolean isBlockedDevice() {
        if (blockedModels == null) {
            blockedModels = new HashSet<>();
            blockedModels.add("1107");
            blockedModels.add("vivo Y19t");
            blockedModels.add("vivo Y35");
            blockedModels.add("vivo Y923");
            blockedModels.add("vivo Y23L");
            blockedModels.add("1105");
        }
        // Devices whose primary or secondary ABI is x86 are blocked too, even when their model is
        // not listed.
        return blockedModels.contains(Build.MODEL) || isX86Device();
    }

    private static boolean isX86Device() {
        String cpuAbi1 = Build.CPU_ABI;
        String cpuAbi2 = Build.CPU_ABI2;
        boolean x86 = false;
        // startsWith also matches 64-bit ABIs such as x86_64.
        if ((!TextUtils.isEmpty(cpuAbi1) && cpuAbi1.startsWith("x86"))
                || (!TextUtils.isEmpty(cpuAbi2) && cpuAbi2.startsWith("x86"))) {
            x86 = true;
        }
        QYReactLog.d("isX86Arch:", x86, ",abi1:" + cpuAbi1 + ",abi2:" + cpuAbi2);
        return x86;
    }

    private static boolean isGlobalEnabled() {
        // Short-circuit order means the native library is only loaded when the switch is on and
        // the API level is 16 or higher.
        return globalEnabled && isApiSupported() && loadNativeLibs();
    }

    public static void initGlobalSwitch(boolean enabled) {
        QYReactChecker.globalEnabled = enabled;
    }

    public static boolean isBundleExist(Context mContext, String bundlePath) {
        if (TextUtils.isEmpty(bundlePath)) {
            return false;
        } else if (bundlePath.startsWith("assets://")) {
            return assetExists(mContext, bundlePath.substring(9));
        } else if (bundlePath.startsWith("file://")) {
            return new File(bundlePath.substring(7)).exists();
        }
        QYReactLog.e("File format error.Should start with assets:// or file://, but it is ", bundlePath);
        return false;
    }

    public static boolean isEnable(Context mContext, HostParamsParcel hostParamsParcel) {
        return isEnable(mContext, hostParamsParcel.getBizId(), hostParamsParcel.getBundlePath(), hostParamsParcel.getDebugMode());
    }

    public static boolean isEnable(Context mContext, String bizId) {
        return isEnable(mContext, bizId, null, false);
    }

    public static boolean isEnable(Context mContext, String qyreactFromId, String bundlePath) {
        return isEnable(mContext, qyreactFromId, bundlePath, false);
    }

    /**
     * All three checks run and are logged whatever their outcome, so the native library load
     * happens even when the business switch is off.
     */
    public static boolean isEnable(Context mContext, String qyreactFromId, String bundlePath, boolean isDebug) {

        boolean isGlobalEnable = isGlobalEnabled();
        boolean isBizEnable = isBizEnabled(qyreactFromId);
        boolean isBundleExist = isBundleExist(mContext, bundlePath);

        QYReactLog.i("checker result: ", "isGlobalEnable = ", isGlobalEnable, ". if it return false, Maybe the device is in the blackdevice list or the api is under 16");
        QYReactLog.i("checker result: ", "isBizEnable = ", isBizEnable, ". if it return false, Please check your biz switch");
        QYReactLog.i("checker result: ", "isBundleExist = ", isBundleExist, ". if it return false, the file path your pass is ", bundlePath, ", please check your download path in your device. ");
        // Because && binds tighter than ||, bundle existence is ignored in two cases: both the
        // caller's debug flag and the global debug-log flag are set, or no bundle path was given.
        // It is then reported as present.
        if (isDebug&&CoreLog.isDebug()|| TextUtils.isEmpty(bundlePath)){
            QYReactPerfMonitor.postStartUpFail(mContext,qyreactFromId,isGlobalEnable,isBizEnable,true,true);
            return isGlobalEnable && isBizEnable ;
        }
        QYReactPerfMonitor.postStartUpFail(mContext,qyreactFromId,isGlobalEnable,isBizEnable,isBundleExist,true);
        return isGlobalEnable && isBizEnable && isBundleExist;

    }

    /**
     * Unlike isEnable, preload also refuses listed models and x86 devices, and needs the base
     * bundle rather than a business bundle.
     */
    public static boolean isPreloadEnable(Context mContext) {
        return isGlobalEnabled() && isBaseBundleReady(mContext) && !isBlockedDevice();
    }

    public static void setBizSwitch(String bizId, boolean enabled) {
        bizSwitches.put(bizId, enabled);
    }
}
