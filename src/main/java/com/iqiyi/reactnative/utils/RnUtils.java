package com.iqiyi.reactnative.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.iqiyi.App;
import com.iqiyi.mp.event.bus.MpEvent;
import com.iqiyi.paopao.middlecommon.library.statistics.page.PingbackPage;
import com.velreren.qyreact.baseline.services.DeviceInfoService;
import com.velreren.qyreact.baseline.services.UserInfoService;
import com.velreren.qyreact.core.BizId;
import com.velreren.qyreact.core.QYReactConstants;
import com.velreren.qyreact.utils.ReactJsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.router.registry.RouteResult;
import org.velreren.video.router.registry.RouterManager;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * What the native pages hand to the React Native pages through the app's preferences, and the
 * helpers of the React page activity (its bundle, props, module calls and events).
 */
public class RnUtils {
    /** Keeps the keyword at the head of the search history ("rn_search_history"), once. */
    public static void recordKeyword(String keyword) {
        SharedPreferences prefs = App.get().getSharedPreferences("rn_search_history", Context.MODE_PRIVATE);
        JSONArray history = new JSONArray();
        history.put(keyword);
        try {
            JSONArray old = new JSONArray(prefs.getString("keywords", "[]"));
            for (int i = 0; i < old.length(); i++) {
                if (!keyword.equals(old.optString(i))) {
                    history.put(old.optString(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        prefs.edit().putString("keywords", history.toString()).apply();
    }

    /** The pages of PGCBaseReactActivity are the community (paopao) bundle's. */
    public static String getBizId(String pageName) {
        return BizId.rnpaopao.name();
    }

    /** A page's name is the component its bundle registers. */
    public static String getMainComponentName(String pageName) {
        return pageName;
    }

    /** The page's bundle: downloaded ("file://", online) or shipped in the assets. */
    public static String getBundlePath(Context context, boolean online, String pageName) {
        if (online) {
            return "file://" + new File(context.getFilesDir(), QYReactConstants.BUNDLE_PAOPAO).getPath();
        }
        return "assets://" + QYReactConstants.BUNDLE_PAOPAO;
    }

    /** "dialog" -> com.iqiyi.reactnative.reflectmodule.PGCReactDialogModule. */
    public static String getModuleClassName(String module) {
        return "com.iqiyi.reactnative.reflectmodule.PGCReact" + module.substring(0, 1).toUpperCase(Locale.US) + module.substring(1) + "Module";
    }

    /** A registry json's page parameters (its params and dynamic params) as props. */
    public static Bundle parseRegistryBundle(String regKey) {
        RouteResult route = RouterManager.parse(regKey);
        if (route == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> e : route.params.entrySet()) {
            bundle.putString(e.getKey(), e.getValue());
        }
        return bundle;
    }

    public static Bundle getBaselineInfo(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("qyid", DeviceInfoService.getQiyiId(context));
        bundle.putString("channel", DeviceInfoService.getChannel());
        bundle.putString("osVersion", Build.VERSION.RELEASE);
        return bundle;
    }

    public static Bundle getUserInfo(Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLogin", UserInfoService.isLogin());
        bundle.putString("userId", UserInfoService.getUserId());
        bundle.putString("userName", UserInfoService.getUserName());
        bundle.putString("userIcon", UserInfoService.getUserIcon());
        return bundle;
    }

    public static WritableMap toWritableMap(Bundle bundle) {
        return Arguments.fromBundle(bundle);
    }

    public static JSONObject toJSONObject(ReadableMap map) throws JSONException {
        return map == null ? null : ReactJsonUtil.convertMapToJson(map);
    }

    /** A module call names its action. */
    public static boolean isValidParams(JSONObject params) {
        return params != null && params.has("action");
    }

    /** The paths, each with the prefix, as an array under the key. */
    public static WritableMap toPathListMap(List<String> paths, String prefix, String key) {
        WritableArray array = Arguments.createArray();
        for (String path : paths) {
            array.pushString(prefix + path);
        }
        WritableMap map = Arguments.createMap();
        map.putArray(key, array);
        return map;
    }

    public static PingbackPage.PageInfo getPingbackPageInfo(String pageName) {
        return new PingbackPage.PageInfo(pageName);
    }

    /** A share platform's name as the pages know it ("copy" for a copied link). */
    public static String getShareType(String platform) {
        return platform == null ? "" : platform.toLowerCase(Locale.US);
    }

    /** Tells the React pages how a collection's publish goes: status, percent done, feed item id. */
    public static void report(String status, String percent, String feedItemId) {
        Bundle bundle = new Bundle();
        bundle.putString("name", "QYFragmentPublishStatusChange");
        bundle.putString("status", status);
        bundle.putString("percent", percent);
        bundle.putString("id", feedItemId);
        EventBus.getDefault().post(new MpEvent(200096).setBundle(bundle));
    }

    /** Tells the React pages how a collection's publish ended ("success" or "failure"). */
    public static void notifyFragmentPublishResult(String result, String message, String feedItemId) {
        Bundle bundle = new Bundle();
        bundle.putString("name", "QYFragmentPublishResult");
        bundle.putString("result", result);
        bundle.putString("message", message);
        bundle.putString("id", feedItemId);
        EventBus.getDefault().post(new MpEvent(200096).setBundle(bundle));
    }

    /** Tells the React pages how a PGC feed's publish ended. */
    public static void notifyPublishResult(boolean success) {
        notifyPublishStatus(success, false);
    }

    /** As notifyPublishResult; canAppeal: the failed feed may be appealed (verified) and sent again. */
    public static void notifyPublishStatus(boolean success, boolean canAppeal) {
        notifyPGCResult("QYPGCPublishResult", success, canAppeal);
    }

    /** Tells the React pages how the update of an already published work (its tvId) ended. */
    public static void notifyUpdateResult(boolean success) {
        notifyUpdateStatus(success, false);
    }

    public static void notifyUpdateStatus(boolean success, boolean canAppeal) {
        notifyPGCResult("QYPGCUpdateResult", success, canAppeal);
    }

    static void notifyPGCResult(String name, boolean success, boolean canAppeal) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("result", success ? "success" : "failure");
        bundle.putString("canAppeal", canAppeal ? "1" : "0");
        EventBus.getDefault().post(new MpEvent(200096).setBundle(bundle));
    }

    /** MIUI's dark status bar icons, through its window's extra flags. */
    public static void setMiuiStatusBarDarkMode(Window window, boolean dark) {
        try {
            Class<?> params = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int flag = params.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(params);
            Window.class.getMethod("setExtraFlags", int.class, int.class).invoke(window, dark ? flag : 0, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
