/*
 * Every loading or saving entry point stores the panel in a shared field. bindDownloadUrl and
 * startDownload rely on that field and return without effect until one of those methods has run.
 * loadUrl passes the url through the filter and skips the web view when the native player takes
 * it, while loadUrlWithOutFilter goes straight to the web view. loadPre keeps fetched html in a
 * synchronized map keyed by the exact url, and loadUrlAfterPre removes that entry, so each
 * prefetch is shown at most once.
 */
package com.iqiyi.webcontainer.core;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.iqiyi.webcontainer.webview.QYWebviewBusinessUtil;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.velreren.android.corejar.log.CoreLog;
import org.velreren.basecore.widget.commonwebview.WebSharePop;

/**
 * Loads the pages of one web panel: each url passes the panel's filter (QYWebviewBusinessUtil)
 * and may open the native player instead; a page may be fetched ahead (loadPre) and then shown
 * from what was fetched. It also starts the downloads that a page offers, saves its images, and
 * pauses, resumes and destroys the web view with the panel.
 */
public class WebUrlLoader {
    /**
     * One client shared by every loader, so all prefetches use the same connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Written on the fetch thread and read on the caller's thread, so every access synchronizes on
     * the map itself.
     */
    private final Map<String, String> prefetched = new HashMap<>();
    private QYWebviewCorePanel panel;

    public void loadUrl(QYWebviewCorePanel panel, WebView webview, String url) {
        this.panel = panel;
        url = QYWebviewBusinessUtil.urlFilter(panel, url);
        // Returns when there is no web view or when loadNativeVedio takes the filtered url, so
        // neither setOriginView nor the load happens then.
        if (webview == null || QYWebviewBusinessUtil.loadNativeVedio(panel, url)) {
            return;
        }
        panel.setOriginView(url);
        webview.loadUrl(url);
    }

    /**
     * Same path as the other overload, but the web view comes from the panel and the extra headers
     * go with the request.
     */
    public void loadUrl(QYWebviewCorePanel panel, String url, Map<String, String> extraHeaders) {
        this.panel = panel;
        url = QYWebviewBusinessUtil.urlFilter(panel, url);
        if (panel.getWebview() == null || QYWebviewBusinessUtil.loadNativeVedio(panel, url)) {
            return;
        }
        panel.setOriginView(url);
        panel.getWebview().loadUrl(url, extraHeaders);
    }

    public void loadUrlWithOutFilter(QYWebviewCorePanel panel, String url) {
        this.panel = panel;
        // Skips the filter, the native player check and setOriginView.
        if (panel.getWebview() != null) {
            panel.getWebview().loadUrl(url);
        }
    }

    /** Fetches the page in the background, for loadUrlAfterPre to show. */
    public void loadPre(QYWebviewCorePanel panel, final String url) {
        this.panel = panel;
        // Runs on its own thread because execute blocks until the response arrives.
        Thread fetch = new Thread("WebUrlLoader-pre") {
            @Override
            public void run() {
                // try-with-resources closes the response; OkHttp's Request.Builder.url throws
                // IllegalArgumentException for a malformed url, which is caught along with network
                // errors.
                try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                    // Only a successful response with a body is stored; on failure the map stays
                    // empty and loadUrlAfterPre falls back to a normal load.
                    if (response.isSuccessful() && response.body() != null) {
                        String html = response.body().string();
                        synchronized (prefetched) {
                            prefetched.put(url, html);
                        }
                    }
                } catch (IOException | IllegalArgumentException e) {
                    CoreLog.log("WebUrlLoader", "preload failed ", url);
                }
            }
        };
        fetch.start();
    }

    /** Shows the page fetched by loadPre, or loads it as usual when nothing was fetched. */
    public void loadUrlAfterPre(QYWebviewCorePanel panel, String url) {
        String html;
        synchronized (prefetched) {
            // Removing the entry means a second call for the same url loads from the network; a
            // prefetch still running also finds nothing here.
            html = prefetched.remove(url);
        }
        if (html == null || panel.getWebview() == null) {
            loadUrl(panel, panel.getWebview(), url);
            return;
        }
        this.panel = panel;
        String filtered = QYWebviewBusinessUtil.urlFilter(panel, url);
        if (QYWebviewBusinessUtil.loadNativeVedio(panel, filtered)) {
            return;
        }
        // When the filter returns a different string, the fetched html belongs to the unfiltered
        // url, so the filtered url is loaded from the network instead.
        if (!url.equals(filtered)) {
            panel.setOriginView(filtered);
            panel.getWebview().loadUrl(filtered);
            return;
        }
        panel.setOriginView(url);
        // The page url serves as both base url and history url, so relative links and scripts in
        // the fetched html resolve against it.
        panel.getWebview().loadDataWithBaseURL(url, html, "text/html", "utf-8", url);
    }

    /** The bottom bar downloads this apk when tapped. */
    public void bindDownloadUrl(final String downloadUrl) {
        // Needs a panel stored by an earlier load and a bottom bar on it.
        if (panel == null || panel.getBottomLayout() == null) {
            return;
        }
        panel.getBottomLayout().downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page url is read at tap time, so the referer is whatever page is showing
                // then.
                startDownload(panel.getCurrentUrl(), downloadUrl);
            }
        });
    }

    /** Hands the apk to the system's download manager, with the page as referer. */
    public void startDownload(String pageUrl, String downloadUrl) {
        if (panel == null || downloadUrl == null) {
            return;
        }
        Uri uri = Uri.parse(downloadUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        if (pageUrl != null) {
            request.addRequestHeader("Referer", pageUrl);
        }
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file name is the url's last path segment, without the query: for
        // ".../files/app.apk?x=1" it is "app.apk".
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        enqueue(request);
    }

    /** Saves the image into the pictures folder through the system's download manager. */
    public void saveImage(QYWebviewCorePanel panel, String imageUrl) {
        this.panel = panel;
        // The prefix check admits both http and https; a null or any other scheme returns before a
        // request is built.
        if (imageUrl == null || !imageUrl.startsWith("http")) {
            return;
        }
        Uri uri = Uri.parse(imageUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, uri.getLastPathSegment());
        enqueue(request);
    }

    private void enqueue(DownloadManager.Request request) {
        // getSystemService may return null, in which case nothing is enqueued.
        DownloadManager manager = (DownloadManager) panel.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager != null) {
            manager.enqueue(request);
        }
    }

    public WebSharePop.PopWindow createSharePopWindow(QYWebviewCorePanel panel) {
        return new WebSharePop.PopWindow(panel.mHostActivity);
    }

    public void onPause(QYWebviewCorePanel panel) {
        if (panel.getWebview() != null) {
            panel.getWebview().onPause();
        }
    }

    public void onResume(QYWebviewCorePanel panel) {
        if (panel.getWebview() != null) {
            panel.getWebview().onResume();
        }
    }

    public void destroy(QYWebviewCorePanel panel, WebView webview) {
        if (webview == null) {
            return;
        }
        // Stops loading, detaches the view from its parent, then destroys it, so the view is out
        // of the hierarchy before destroy.
        webview.stopLoading();
        if (webview.getParent() instanceof ViewGroup) {
            ((ViewGroup) webview.getParent()).removeView(webview);
        }
        webview.destroy();
    }
}
