/*
 * Exposes two HTTP calls to JavaScript through NetWorkHelper. callCommentApi merges the JavaScript
 * parameters with common device and login fields, signs them with an MD5 over the method, host,
 * path and sorted parameters, and sends them with the requested method. callSubscribeApi only adds
 * the login cookie to a JSON body and sends it as a GET. createSign, hostAndpath and requestMethod
 * are helpers on the comment path.
 */
package com.velreren.qyreact.modules;

import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.velreren.baselib.security.MD5Algorithm;
import com.velreren.baselib.utils.app.ApkUtil;
import com.velreren.qyreact.utils.QYReactLog;
import com.velreren.qyreact.utils.ReactJsonUtil;

import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.net.Request;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.ModuleManager;

public class ThirdPartyModule extends ReactContextBaseJavaModule {

    public static String CLASS_NAME = "QYRNThirdParty";

    public ThirdPartyModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return CLASS_NAME;
    }

    /**
     * 调用评论接口
     *
     * @param methodName     请求方式
     * @param url            请求链接
     * @param params         参数
     * @param promise        promise
     */
    @ReactMethod
    public void callCommentApi(String methodName, String url, ReadableMap params, Promise
            promise) {
        // The common parameters are added after the JavaScript ones, so they overwrite any
        // JavaScript value with the same name; agenttype, by contrast, is only a default.
        Map<String, Object> map = params.toHashMap();
        map.putAll(buildCommonParams());
        if (!map.containsKey("agenttype")) {
            map.put("agenttype", AGENT_TYPE);
        }
        // The signature is computed over the map before sign is put, and then replaces any sign
        // value from JavaScript. createSign also removes a _saltKey entry from map, so that entry
        // is used for signing but is not sent.
        String sign = createSign(methodName, hostAndpath(url), map);
        map.put("sign", sign);
        // An unknown method name is rejected only after signing, and nothing is sent.
        Request.Method method = requestMethod(methodName);
        if (method == null) {
            if (promise != null) {
                promise.reject("callCommentApi error", "method error:" + methodName);
            }
            return;
        }
        NetWorkHelper.request(url, map, null, promise, method);
    }

    /**
     * 调用订阅接口
     *
     * @param url     请求链接
     * @param params    参数
     * @param promise promise
     */
    @ReactMethod
    public void callSubscribeApi(String url, ReadableMap params, Promise
            promise) {
        // Unlike the comment call, this adds no common parameters and no signature; only
        // JSONException is caught here.
        try {
            JSONObject jsObject = ReactJsonUtil.convertMapToJson(params);
            jsObject.put("authcookie", getAuthcookie());
            NetWorkHelper.request(url, jsObject, null, promise, Request.Method.GET);
        } catch (JSONException e) {
            QYReactLog.e("callSubscribeApi fail:", e);
            if (promise != null) {
                promise.reject("callSubscribeApi error", e);
            }
        }
    }

    /**
     * Keeps only host and path: a URL with host h, path /v1/list and a query gives h/v1/list.
     * URI.create throws IllegalArgumentException on a malformed URL.
     */
    String hostAndpath(String url) {
        URI uri = URI.create(url);
        return uri.getHost() + uri.getPath();
    }


    static String KEY = "YOUR_SIGN_KEY";
    static String AGENT_TYPE = "116";

    /**
     * 生成签名串
     *
     * @param methodName 请求方式
     * @param hostAndPath 请求链接的host与path
     * @param map        待签名的数据
     */
    public static String createSign(String methodName, String hostAndPath,
                                    Map<String, Object> map) {
        // A _saltKey parameter replaces the default KEY and is removed from map before the keys
        // are read, so it is neither signed nor sent.
        String key = map.containsKey("_saltKey") ? (String) map.remove("_saltKey") : KEY;
        StringBuilder builder = new StringBuilder();
        // The signed string is the method, then host+path, then ? and the sorted non-empty
        // key=value pairs joined by &, then the key. For example, get with h/p and {b=2, a=1,
        // c=""} gives GETh/p?a=1&b=2 followed by the key.
        builder.append(methodName.toUpperCase());
        builder.append(hostAndPath);
        Set<String> keys = map.keySet();
        String[] array = new String[keys.size()];
        keys.toArray(array);
        Arrays.sort(array);
        if (array.length > 0) {
            builder.append("?");
        }
        for (String k : array) {
            if (!TextUtils.isEmpty(NetWorkHelper.getOrDefault(map, k, ""))) {
                builder.append(k).append("=").append(map.get(k)).append("&");
            }
        }
        // Removes the trailing & left by the loop, or the ? when every value is empty.
        builder.deleteCharAt(builder.length() - 1);
        String originString = builder.append(key).toString();
        return MD5Algorithm.md5(originString);
    }

    /**
     * 构建公共参数
     */
    Map<String, String> buildCommonParams() {
        // The timestamp is in milliseconds and changes from call to call, so each signature
        // differs.
        Map<String, String> map = new HashMap<>();
        map.put("authcookie", getAuthcookie());
        map.put("agentversion", ApkUtil.getVersionName(getReactApplicationContext()));
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        map.put("m_device_id", QyContext.getQiyiId(getReactApplicationContext()));
        return map;
    }

    String getAuthcookie() {
        return (String) ModuleManager.getInstance()
                .getPassportModule()
                .getDataFromModule(PassportExBean.obtain(102));
    }

    /**
     * Compares the upper-cased name with each Request.Method constant's toString, so post matches
     * POST; no match returns null, which callCommentApi rejects.
     */
    Request.Method requestMethod(String methodName) {
        String upper = methodName.toUpperCase();
        for (Request.Method method : Request.Method.values()) {
            if (upper.equals(method.toString())) {
                return method;
            }
        }
        return null;
    }
}
