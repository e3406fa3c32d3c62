package com.iqiyi.webcontainer.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.iqiyi.webcontainer.core.BottomUIDelegate;
import com.iqiyi.webcontainer.pingback.TimingPingbackData;
import com.velreren.baselib.net.NetWorkTypeUtils;

/**
 * What the host app plugs into every web container: its hooks (dependent, delegate, result
 * listener, download interceptor, bottom bar), the title bar theme, the user-agent suffix, and
 * the timing pingback of the page being loaded.
 */
public class WebContainerManager {

    /** The host's container-wide settings. */
    public interface Dependent {
        /** 1 fetches the page ahead of building the web view. */
        int getPreloadMode(Context context);

        int getTitleBarColor();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /** The host's rules for urls. */
    public interface Delegate {
        String addParams(String url);

        boolean isGlobalOfflineCache();

        boolean loadNativeVideo(Activity activity, String url);

        boolean isNativePlayerEnabled();

        boolean isNativeUrl(String url);

        boolean isOfflineUrl(String url);
    }

    public interface ResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public interface DownloadInterceptor {
        boolean interceptDownload(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
    }

    public interface PermissionHandler {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public interface TitleBarTheme {
        Drawable getBackgroundDrawable();
    }

    private static final WebContainerManager INSTANCE = new WebContainerManager();

    public Dependent dependent;
    public Delegate delegate;
    public ResultListener resultListener;
    public DownloadInterceptor downloadInterceptor;
    public BottomUIDelegate bottomUIDelegate;
    public PermissionHandler permissionHandler;
    private UiDelegate uiDelegate;
    private TitleBarTheme titleBarTheme;
    private String userAgentSuffix;
    private TimingPingbackData timingPingbackData;

    public static WebContainerManager getInstance() {
        return INSTANCE;
    }

    public PermissionHandler getPermissionHandler() {
        return permissionHandler;
    }

    public UiDelegate getUiDelegate() {
        return uiDelegate;
    }

    public TitleBarTheme getTitleBarTheme() {
        return titleBarTheme;
    }

    public String getUserAgentSuffix() {
        return userAgentSuffix;
    }

    public TimingPingbackData getTimingPingbackData() {
        return timingPingbackData;
    }

    public void setTimingPingbackData(TimingPingbackData data) {
        timingPingbackData = data;
    }

    /** The network in use, or null when there is none. */
    public Object getNetworkStatus(Context context) {
        return NetWorkTypeUtils.getAvailableNetWorkInfo(context);
    }
}
