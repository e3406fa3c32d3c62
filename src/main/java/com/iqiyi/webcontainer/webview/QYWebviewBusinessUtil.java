/*
 * Static helpers that connect a web container panel to the host delegate held by
 * WebContainerManager. For each URL they decide whether bridge scripts may run and whether the
 * page should open in a native player instead. They also serve a bundled bridge script in place of
 * the remote ones, fill and show the share popup, and post a timing report. Most hooks ask the
 * delegate first and fall back to a fixed default (false, or the URL unchanged) when none is set.
 * The panel's filter-to-native-player flag links two steps: urlFilter switches it off for pages
 * that get no bridge scripts, and loadNativeVedio reads it through canUseNativePlayer.
 */
package com.iqiyi.webcontainer.webview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;

import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.manager.WebContainerManager;
import com.iqiyi.webcontainer.pingback.TimingPingbackData;
import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.app.ApkUtil;
import com.velreren.baselib.utils.device.DeviceUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.log.CoreLog;
import org.velreren.basecore.config.BaseCoreSwitches;
import org.velreren.basecore.storage.prefs.SharedPrefsReader;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.widget.commonwebview.ShareItem;
import org.velreren.basecore.widget.commonwebview.util.ShareManager;
import org.velreren.basecore.widget.commonwebview.util.WebViewConfigs;
import org.velreren.context.QyContext;

public class QYWebviewBusinessUtil {

    private static String LOG_TAG = "QYWebviewBusinessUtil";

    /**
     * Wraps the text as UTF-8 bytes for a WebResourceResponse body. On KitKat and later it uses
     * the StandardCharsets constant, which throws no checked exception; older devices use the
     * charset name and get null only if that name is rejected.
     */
    private static InputStream toInputStream(String in) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            return new ByteArrayInputStream(in.getBytes(StandardCharsets.UTF_8));
        try {
            return new ByteArrayInputStream(in.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            CoreLog.info(LOG_TAG, e);
        }
        return null;
    }

    /**
     * 读取流到字符串
     */
    private static String readStream(InputStream input) {
        // Reads line by line and appends '\n' after each line, so a source with no final newline
        // gains one and "\r\n" endings become "\n". Decoding uses the platform default charset,
        // which is UTF-8 on Android. On IOException it returns what was read so far, and the
        // finally block closes the input in every case.
        StringBuilder local = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(input));
            String line;
            while ((line = reader.readLine()) != null) {
                local.append(line).append('\n');
            }
        } catch (IOException e) {
            CoreLog.info(LOG_TAG, e);
        } finally {
            try {
                input.close();
            } catch (IOException e) {
                CoreLog.info(LOG_TAG, e);
            }
        }
        return local.toString();
    }

    /**
     * Appends each entry plus a comma, then drops the last character: [a, b] gives "a,b". An empty
     * list gives "", and a null entry is written as "null".
     */
    private static String joinWithComma(List<String> list) {
        StringBuilder builder = new StringBuilder();
        for (String z : list) {
            builder.append(z).append(",");
        }
        String s = builder.toString();
        if (s.length() > 0) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    /**
     * Does nothing when the panel or its web view is absent, so callers need no null checks of
     * their own.
     */
    private static void removeJsInterface(QYWebviewCorePanel panel, String interfaceName) {
        if (panel != null && panel.getWebview() != null) {
            panel.getWebview().removeJavascriptInterface(interfaceName);
        }
    }

    /**
     * Both the panel's own flag and the delegate switch must be on; with no delegate,
     * isNativePlayerEnabled returns false and the native player is never used.
     */
    private static boolean canUseNativePlayer(QYWebviewCorePanel panel) {
        return panel.isFilterToNativePlayer() && isNativePlayerEnabled();
    }

    /**
     * Reads a comma-separated channel list from shared preferences. An empty or missing value
     * gives an empty array rather than [""]. Entries are not trimmed, so "a, b" yields " b", which
     * will not match the key "b".
     */
    private static String[] getChannelBlackList(Context context) {
        String blackList = SharedPrefsReader.getString(context.getApplicationContext(),
                "WEBVIEW_CHANNEL_BLACK_LIST", "");
        if (StringUtils.isEmpty(blackList)) {
            return new String[0];
        }
        return blackList.split(",");
    }

    /**
     * Lets the host delegate rewrite the URL; with no delegate the URL comes back unchanged.
     */
    public static String addParams(String url) {
        if (WebContainerManager.getInstance().delegate != null) {
            return WebContainerManager.getInstance().delegate.addParams(url);
        }
        return url;
    }

    /**
     * Prefers the text of the container's title bar when the host is a QYWebContainer whose title
     * view exists. Otherwise it falls back to the web view's document title, and it returns null
     * when neither is available.
     */
    private static String getPageTitle(QYWebviewCorePanel panel) {
        if (panel != null && panel.mHostActivity != null) {
            if (panel.mHostActivity instanceof QYWebContainer
                    && ((QYWebContainer) panel.mHostActivity).getTitleBar().titleText != null) {
                return ((QYWebContainer) panel.mHostActivity).getTitleBar().titleText
                        .getText().toString();
            }
            if (panel.getWebview() != null) {
                return panel.getWebview().getTitle();
            }
        }
        return null;
    }

    /**
     * Packs the timing data into one JSON object inside a one-element array, the shape
     * trySendTimingPingback posts. stime is the moment the object is built, while sttime and
     * entime are copied from the data. List and chain fields are flattened and long strings capped
     * by the helpers below. Returns null for null data or when any put throws JSONException.
     */
    private static JSONArray buildPingbackJson(TimingPingbackData data) {
        if (data == null) return null;
        JSONObject obj = new JSONObject();
        try {
            obj.put("ct", "webv");
            obj.put("pu", data.pageUrl);
            obj.put("p1", "2_22_222");
            obj.put("u", data.userId);
            obj.put("v", data.appVersion);
            obj.put("ntwk", data.network);
            // A fresh SimpleDateFormat is built on each call, since that class is not thread-safe
            // and this runs on the sending thread.
            obj.put("stime", new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    .format(System.currentTimeMillis()));
            obj.put("t", "11");
            // The model is URL-decoded while the brand is URL-encoded. If UTF-8 were rejected, the
            // inner catch would skip the remaining one of these two keys and still build the rest
            // of the object.
            try {
                obj.put("model", URLDecoder.decode(DeviceUtil.getMobileModel(), "UTF-8"));
                obj.put("brand", URLEncoder.encode(DeviceUtil.getDeviceName(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                CoreLog.info(LOG_TAG, e);
            }
            obj.put("osv", DeviceUtil.getOSVersionInfo());
            obj.put("eschm", data.entranceScheme);
            obj.put("entra", emptyIfPipes(data.entrance));
            obj.put("adtype", data.adType);
            obj.put("mproc", BaseCoreSwitches.isMultiProcess ? "1" : "0");
            obj.put("sttime", data.startTime);
            obj.put("entime", data.endTime);
            obj.put("url", data.url);
            obj.put("durl", data.downloadUrl);
            obj.put("derr", data.downloadError);
            obj.put("dlog", trimCommas(data.downloadLog));
            obj.put("url302", trimUrlChain(data.redirectUrls));
            obj.put("api", joinWithComma(data.apiList));
            // reqres is always sent as an empty string.
            obj.put("reqres", "");
            obj.put("resltm", truncateLongValue(data.resourceLoadTimes));
            obj.put("jstm", truncateLongValue(data.jsTimes));
            obj.put("tltm", data.totalTime);
            obj.put("dnstm", data.dnsTime);
            obj.put("tcptm", data.tcpTime);
            obj.put("reqtm", data.requestTime);
            obj.put("restm", data.responseTime);
            obj.put("domtm", data.domTime);
            obj.put("whitm", data.whiteScreenTime);
            obj.put("ititm", data.initTime);
            obj.put("httperr", data.httpError);
            obj.put("htmlerr", joinWithComma(data.htmlErrors));
            obj.put("long_res_t", data.longResourceTime);
            JSONArray array = new JSONArray();
            array.put(obj);
            CoreLog.debug("QYWebDependent", "send json=" + obj);
            return array;
        } catch (JSONException e) {
            CoreLog.info("QYWebDependent", e);
            return null;
        }
    }


    /**
     * Fallback source for the share image: asks ShareManager for the current page's favicon and
     * shows the share popup once it arrives. It returns at once when the host is not a
     * QYWebContainer. The container's full-screen flag acts as an in-progress marker: a call made
     * while it is true is ignored, and the callback sets it back to false first.
     */
    private static void fetchFaviconAndShare(final QYWebviewCorePanel panel, final String channel,
                                             final ShareItem shareItem) {
        if (!(panel.mHostActivity instanceof QYWebContainer)) {
            return;
        }
        if (((QYWebContainer) panel.mHostActivity).getFullScreen()) {
            CoreLog.log(LOG_TAG, "IsGettingShareData, ignore the request");
            return;
        }
        ((QYWebContainer) panel.mHostActivity).setFullScreen(true);
        ShareManager.getInstance().getFaviconByUrl(panel.getCurrentUrl(), new ShareManager.FaviconCallback() {
            @Override
            public void onFaviconReceived(@Nullable String iconUrl) {
                ((QYWebContainer) panel.mHostActivity).setFullScreen(false);
                if (shareItem != null && panel.getSharePopWindow() != null) {
                    // An empty icon URL keeps whatever image the item already holds.
                    if (!StringUtils.isEmpty(iconUrl)) {
                        shareItem.setImageUrl(iconUrl);
                    }
                    CoreLog.info(LOG_TAG, "iconUrl = ", iconUrl);
                    // Posting through runOnUiThread keeps the popup on the main thread, whatever
                    // thread delivers the favicon.
                    panel.mHostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            panel.getSharePopWindow()
                                    .show(shareItem, channel);
                        }
                    });

                } else {
                    CoreLog.log(LOG_TAG, "getFaviconByUrl response activity is null");
                }
            }
        });
    }



    /**
     * Keeps the first 300 characters with no marker, so 450 characters become 300. Null or empty
     * input gives "".
     */
    private static String truncateLongValue(String timename) {
        if (StringUtils.isEmpty(timename)) {
            return "";
        }
        String vv = timename;
        if (timename.length() > 300) {
            vv = timename.substring(0, 300);
        }
        return vv;
    }


    /**
     * Removes at most one leading and one trailing comma, so ",a,b," becomes "a,b" and inner
     * commas stay. A lone "," is caught first and becomes "".
     */
    private static String trimCommas(String dlog) {
        if (StringUtils.isEmpty(dlog)) {
            return "";
        }
        if (dlog.equals(",")) return "";
        if (dlog.startsWith(",")) {
            dlog = dlog.substring(1, dlog.length());
        }
        if (dlog.endsWith(",")) {
            dlog = dlog.substring(0, dlog.length() - 1);
        }
        return dlog;
    }

    /**
     * Drops one trailing comma, then cuts anything longer than 500 characters to 500 plus "..."
     * (503 in all). Unlike trimCommas, a leading comma is kept.
     */
    private static String trimUrlChain(String url302) {
        if (StringUtils.isEmpty(url302)) {
            return "";
        }
        if (url302.equals(",")) return "";
        String v = url302;
        if (v.endsWith(",")) {
            v = v.substring(0, v.length() - 1);
        }
        if (v.length() > 500) {
            v = v.substring(0, 500) + "...";
        }
        return v;
    }

    /**
     * When the current page URL holds a fragment, it steps the web view back once. Then, whenever
     * the host is a QYWebContainer, it runs the container's back-key handling with the container's
     * own back-pressed value.
     */
    public static void handleRedirect(QYWebviewCorePanel panel) {
        if (panel.getCurrentPagerUrl() != null && panel.getCurrentPagerUrl().contains("#")) {
            CoreLog.log(LOG_TAG, "handleRedirect has #");
            panel.goBack();
        }
        if (panel.mHostActivity instanceof QYWebContainer) {
            ((QYWebContainer) panel.mHostActivity).onBackKey(((QYWebContainer) panel.mHostActivity).getBackPressed());
        }
        CoreLog.log(LOG_TAG, "handleRedirect go back");
    }


    /**
     * Maps null, empty and exactly "||" to ""; any other value, "|" included, passes through.
     */
    private static String emptyIfPipes(String n) {
        if (StringUtils.isEmpty(n)) {
            return "";
        }
        if (n.equals("||")) return "";
        return n;
    }


    /**
     * Makes an exact, case-sensitive match of the app channel key against each non-empty entry,
     * and gives false for an empty list or an empty key. With the list "a,,b" and the key "b", the
     * empty middle entry is skipped and the result is true.
     */
    public static boolean isCurrentChannelInBlackList(Context context) {
        final String[] channelBlackList = getChannelBlackList(context);
        if (channelBlackList.length == 0) {
            return false;
        }
        if (StringUtils.isEmpty(QyContext.getAppChannelKey())) {
            return false;
        }
        for (String element : channelBlackList) {
            if (!StringUtils.isEmpty(element)
                    && QyContext.getAppChannelKey().equals(element)) {
                return true;
            }
        }
        return false;
    }


    /**
     * False when no delegate is set.
     */
    public static boolean isGlobalOfflineCache() {
        if (WebContainerManager.getInstance().delegate != null) {
            return WebContainerManager.getInstance().delegate.isGlobalOfflineCache();
        }
        return false;
    }

    /**
     * Returns true only when the URL was handed to a native player instead of the web view. The
     * host delegate gets the first chance. The built-in route then needs the native player
     * enabled, an allow-listed host and a play-page URL, and it starts only if an activity in this
     * app's own package resolves the intent.
     */
    public static boolean loadNativeVedio(QYWebviewCorePanel panel, String url) {
        //宿主应用的自定义逻辑
        if (WebContainerManager.getInstance().delegate != null) {
            if (WebContainerManager.getInstance().delegate.loadNativeVideo(panel.mHostActivity, url)) {
                return true;
            }
        }

        //添加原生播放器逻辑
        if (canUseNativePlayer(panel)) {
            if (isAllowedHost(url)) {
                if (shouldOpenNativePlayer(url)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // The whole page URL is percent-encoded so its own query stays inside one
                    // parameter: "?a=1&b=2" travels as part of the single h5_url value.
                    String encodedUrl = Uri.encode(url);
                    intent.setData(Uri
                            .parse("videoapp://mobile/player?from_sub_type=25&to=3&h5_url="
                                    + encodedUrl));
                    // playsource is attached only for container hosts with a non-empty value.
                    if ((panel.mHostActivity instanceof QYWebContainer)
                            && !TextUtils.isEmpty(panel.getPlaysource())) {
                        intent.putExtra("playsource", (panel.getPlaysource()));
                    }
                    // 这个packageName给出了目标activity所在应用的包名空间。它和PM设置的安装在系统上的App包名对应，关联application的manifest文件中。
                    intent.setPackage(panel.mHostActivity.getPackageName());
                    // resolveActivity is checked first because startActivity would throw when
                    // nothing in the package handles the link; in that case the method falls
                    // through to false.
                    ResolveInfo resolveInfo = panel.mHostActivity.getPackageManager().resolveActivity(intent, 0);
                    if (resolveInfo != null) {
                        panel.mHostActivity.startActivity(intent);
                        return true;
                    }
                }
            }
        }
        return false;
    }





    /**
     * When the interceptJSSDK switch is on and the URL matches one of the two remote bridge-script
     * paths, it answers with the bundled webview.js asset instead. The {{{APP_VER}}} placeholder
     * is filled with the app's version code. It returns null, letting the web view load normally,
     * in every other case and when the asset cannot be opened.
     */
    public static WebResourceResponse replaceJS(QYWebviewCorePanel panel, String url) {
        WebResourceResponse response = null;
        if (url != null && WebViewConfigs.getInstance(panel.mHostActivity.getApplicationContext()).isEnabled("interceptJSSDK")) {
            if (url.contains("statics-web.videoportal.example/common/jssdk/appJsBridge")
                    || url.contains("static.videoportal.example/js/common/appJsBridge")) {
                try {
                    //获取资源文件
                    InputStream inputStream = panel.mHostActivity.getAssets().open("webview.js");
                    //读取响应的字符流
                    String content = readStream(inputStream);
                    //替换里面的APP版本号
                    content = content.replace("{{{APP_VER}}}", String.valueOf(ApkUtil.getVersionCode(panel.mHostActivity.getApplicationContext())));
                    //组装响应流
                    response = new WebResourceResponse("application/x-javascript", "utf-8", toInputStream(content));
                    //添加响应头
                    Map<String, String> headers = new HashMap<>();
                    // Open CORS headers let pages from any origin load and read the replaced
                    // script. Response headers can only be set from Lollipop on, so older devices
                    // get the body without them.
                    headers.put("Access-Control-Allow-Origin", "*");
                    headers.put("access-control-allow-headers", "*");
                    headers.put("access-control-expose-headers", "Content-Length");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        response.setResponseHeaders(headers);
                    }
                } catch (IOException e) {
                    CoreLog.error(LOG_TAG, "intercept fail");
                }
            }
        }
        return response;
    }

    /**
     * When the page supplied no share item but a popup exists, it builds one from the page title
     * and URL and looks for an image before showing it. Otherwise it shows the page's own item. On
     * KitKat and later the image comes from getImagesStyle() through evaluateJavascript; older
     * devices, or a throw from that call, fall back to the favicon lookup.
     */
    public static void shareToThirdParty(final QYWebviewCorePanel panel, final String channel) {
        if (panel == null) {
            return;
        }
        if (panel != null && panel.getWebViewShareItem() == null && panel.getSharePopWindow() != null) {
            final ShareItem item = new ShareItem();
            item.setTitle(getPageTitle(panel));
            item.setUrl(panel.getURL());
            if (panel.getWebview() != null) {
                // Injected before the evaluateJavascript call below, which invokes
                // getImagesStyle().
                panel.getWebview().loadUrl(ShareManager.getImagesStyleScript());
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                fetchFaviconAndShare(panel, channel, item);
            } else {
                try {
                    panel.getWebview().evaluateJavascript("getImagesStyle()", new ValueCallback<String>() {

                        public void handleValue(String value) {
                            if (panel.getSharePopWindow() != null && item != null) {
                                if (!StringUtils.isEmpty(value)) {
                                    // evaluateJavascript returns its result as JSON, so a string
                                    // arrives quoted; stripping all quote marks turns "\"a.png\""
                                    // into a.png.
                                    value = value.replace("\"", "").replace("'", "");
                                    if (!StringUtils.isEmpty(value)) {
                                        item.setImageUrl(value);
                                    }
                                }
                                CoreLog.info(LOG_TAG, "value = ", value);
                                // Shown even when no image was found, keeping the item's title and
                                // URL.
                                panel.getSharePopWindow().show(item, channel);
                            } else {
                                CoreLog.log(LOG_TAG, "getImagesStyle onReceiveValue  mSharePopWindow is null");
                            }


                        }

                        @Override
                        public void onReceiveValue(String value) {
                            handleValue(value);
                        }
                    });
                } catch (Throwable e) {
                    // Any failure in the JavaScript path, including one thrown by
                    // evaluateJavascript itself, drops to the favicon lookup.
                    fetchFaviconAndShare(panel, channel, item);
                    ExceptionUtils.printStackTrace(e);
                }
            }
        } else {
            if (panel.getSharePopWindow() != null) {
                panel.getSharePopWindow().show(panel.getWebViewShareItem(), channel);
            } else {
                CoreLog.log(LOG_TAG, "mSharePopWindow is null");
            }
        }
    }


    /**
     * Posts the stored timing data, if present and marked shouldSend, from a new thread named
     * CommonJSCollector. The end time is stamped just before building the JSON. The body is the
     * form field msg holding the array's JSON text, sent asynchronously with OkHttp. After a
     * failure, a response or any thrown error, the stored data is cleared so a later call finds
     * nothing; if the JSON cannot be built, the data is left in place.
     */
    public static void trySendTimingPingback() {
        final TimingPingbackData pingback = WebContainerManager.getInstance().getTimingPingbackData();
        if (pingback == null) return;
        if (pingback.shouldSend) {
            new Thread("CommonJSCollector") {
                @Override
                public void run() {
                    try {
                        String endTs = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                                .format(System.currentTimeMillis());
                        pingback.endTime = endTs;
                        final JSONArray array = buildPingbackJson(pingback);
                        if (array == null){
                            CoreLog.debug("QYWebDependent", "array == null,不做投递");
                            return;
                        }
                        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
                        RequestBody requestBody = RequestBody.create(mediaType,
                                ("msg" + "=" + array.toString()));
                        final String url = getQosUrl();
                        OkHttpClient client = new OkHttpClient();
                        Request.Builder request = new Request.Builder()
                                .url(url).post(requestBody);
                        Call call = client.newCall(request.build());
                        call.enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                CoreLog.debug(LOG_TAG, e);
                                WebContainerManager.getInstance().setTimingPingbackData(null);
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                CoreLog.debug("QYWebDependent", "response code = " + response.code());
                                WebContainerManager.getInstance().setTimingPingbackData(null);
                                // Closing the response returns its connection to OkHttp; the body
                                // is never read.
                                response.close();
                            }
                        });
                    } catch (Throwable e) {
                        CoreLog.debug(LOG_TAG, e);
                        WebContainerManager.getInstance().setTimingPingbackData(null);
                        ExceptionUtils.printStackTrace(e);
                    }
                }
            }.start();
        }
    }


    private static String getQosUrl() {
        StringBuffer qosUrl = new StringBuffer();
        qosUrl.append("http://").append("stats.example").append("/qos");
        return qosUrl.toString();
    }


    //是否在白名单域名中
    private static boolean isAllowedHost(String url) {
        // Suffix match of the URL host against getAllowList. Each entry starts with a dot, so a
        // subdomain such as m.<entry> matches while the bare domain itself does not. A null or
        // empty host gives false.
        String urlHost = Uri.parse(url).getHost();
        if (!StringUtils.isEmpty(urlHost)) {
            List<String> accessList = getAllowList();
            for (String allowedHost : accessList) {
                if (Uri.parse(url).getHost().endsWith(allowedHost)) {
                    return true;
                }
            }
        }
        return false;
    }


    //判断是否需要跳转到原生播放频
    private static boolean shouldOpenNativePlayer(String url) {
        // Only hosts containing the video portal domain qualify. A shared link carrying uid,
        // shareId and shareType together stays in the web view. Otherwise a path starting with /v_
        // or /w_ (either case) opens natively unless access is exactly "0": /v_1.html opens,
        // /v_1.html?access=0 does not, and any other path gives false.
        if (!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);

            if (uri != null && uri.getHost() != null && uri.getHost().lastIndexOf("videoportal.example") != -1) {
                if (uri.getQueryParameterNames() != null && uri.getQueryParameterNames().contains("uid")
                        && uri.getQueryParameterNames().contains("shareId")
                        && uri.getQueryParameterNames().contains("shareType")) {
                    return false;
                }
                if (uri.getPath() != null && (uri.getPath().startsWith("/v_") || uri.getPath().startsWith("/w_")
                        || uri.getPath().startsWith("/V_") || uri.getPath().startsWith("/W_"))) {
                    String access = uri.getQueryParameter("access");
                    return !"0".equals(access);
                }

            }
        }

        return false;
    }


    //是否可以打开原生播放器
    private static boolean isNativePlayerEnabled() {
        // False when no delegate is set, which keeps the native player off.
        if (WebContainerManager.getInstance().delegate != null) {
            return WebContainerManager.getInstance().delegate.isNativePlayerEnabled();
        }
        return false;
    }

    //判断是否需要跳原生容器
    private static boolean isNativeUrl(String url) {
        // False when no delegate is set.
        if (WebContainerManager.getInstance().delegate != null) {
            return WebContainerManager.getInstance().delegate.isNativeUrl(url);
        }
        return false;
    }


    /**
     * True only when the web view exists, the URL equals the last page URL and the web view
     * reports a possible redirect. url must be non-null, since equals is called on it.
     */
    public static boolean checkRedirect(QYWebviewCorePanel panel, String url) {
        if (panel.getWebview() != null && url.equals(panel.getLastPagerUrl()) && panel.getWebview().isMayBeRedirect()) {
            return true;
        }
        return false;
    }


    /**
     * Builds a new list on each call, so a caller may change it without affecting later checks.
     * Entries start with a dot for the suffix match in isAllowedHost.
     */
    public static List<String> getAllowList() {
        List<String> accessList = new ArrayList<>();
        accessList.add(".videoportal.example");
        accessList.add(".streamsite.example");
        accessList.add(".wikisite.example");
        return accessList;
    }

    /**
     * 是否为离线包URL
     */
    private static boolean isOfflineUrl(String url) {
        // False when no delegate is set, so no URL counts as an offline package.
        if (WebContainerManager.getInstance().delegate != null) {
            return WebContainerManager.getInstance().delegate.isOfflineUrl(url);
        }
        return false;
    }

    /**
     * Decides, for a URL about to load, whether the panel keeps its bridge scripts, and returns
     * the URL to load, with empty input replaced by about:blank. Allow-listed hosts,
     * native-container URLs and assets under the rn_web folder switch the flag on. Offline-package
     * URLs switch it off again, since that check runs last and wins.
     */
    public static String urlFilter(QYWebviewCorePanel panel, String url) {
        if (StringUtils.isEmpty(url) || panel == null) {
            url = "about:blank";
        }
        if (isAllowedHost(url) || isNativeUrl(url) || url.startsWith("file:///android_asset/rn_web/")) {
            panel.setIsShouldAddJs(true);
        }
        if (isOfflineUrl(url)) {
            panel.setIsShouldAddJs(false);
        }
        // Pages without bridge scripts lose the native-player route and three interfaces that some
        // WebView versions register on their own. Failures during removal are logged and ignored.
        if (!panel.isIsShouldAddJs()) { //非白名单域名或离线包页面
            panel.setFilterToNativePlayer(false);
            try {
                removeJsInterface(panel, "searchBoxJavaBridge_");
                removeJsInterface(panel, "accessibility");
                removeJsInterface(panel, "accessibilityTraversal");
            } catch (Exception e) {
                ExceptionUtils.printStackTrace(e);
            }
        }
        return url;
    }

}
