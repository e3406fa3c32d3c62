package com.iqiyi.webcontainer.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.iqiyi.webcontainer.manager.WebContainerManager;
import com.iqiyi.webcontainer.pingback.TimingPingbackData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page's timing collector (seen by the page as qyJsCollector): the page hands over its
 * navigation timings, which go into the timing pingback of the page being loaded.
 */
public class CommonJSCollectorNew {

    public CommonJSCollectorNew(Activity activity) {
    }

    /** timings: {"dns":..,"tcp":..,"request":..,"response":..,"dom":..,"white":..,"total":..}. */
    @JavascriptInterface
    public void collect(String timings) {
        TimingPingbackData data = WebContainerManager.getInstance().getTimingPingbackData();
        if (data == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(timings);
            data.dnsTime = json.optString("dns");
            data.tcpTime = json.optString("tcp");
            data.requestTime = json.optString("request");
            data.responseTime = json.optString("response");
            data.domTime = json.optString("dom");
            data.whiteScreenTime = json.optString("white");
            data.totalTime = json.optString("total");
            data.shouldSend = true;
        } catch (JSONException ignored) {
            // a page that sends no timings reports none
        }
    }
}
