/*
 * A plain holder of strings and lists, filled in while a page loads and read when the pingback is
 * built; CommonJSCollectorNew fills the navigation timings from the page.
 */
package com.iqiyi.webcontainer.pingback;

import java.util.ArrayList;
import java.util.List;

/** What the timing pingback of one web page reports (see QYWebviewBusinessUtil.trySendTimingPingback). */
public class TimingPingbackData {
    /**
     * Set to true by CommonJSCollectorNew.collect once the page's timings parse as a JSON object;
     * a parse failure leaves it unchanged.
     */
    public boolean shouldSend;
    public String pageUrl;
    public String userId;
    public String appVersion;
    public String network;
    public String entranceScheme;
    public String entrancesClass;
    public String entrance;
    public String adType;
    public String loadStartTime;
    public String startTime;
    public String endTime;
    public String url;
    public String downloadUrl;
    public String downloadError;
    public String downloadLog;
    public String redirectUrls;
    /**
     * Starts as an empty list rather than null, as htmlErrors does.
     */
    public List<String> apiList = new ArrayList<>();
    public String resourceLoadTimes;
    public String jsTimes;
    /**
     * totalTime and dnsTime through whiteScreenTime hold the page's values as strings; a key
     * missing from the page's JSON becomes an empty string.
     */
    public String totalTime;
    public String dnsTime;
    public String tcpTime;
    public String requestTime;
    public String responseTime;
    public String domTime;
    public String whiteScreenTime;
    public String initTime;
    public String httpError;
    public List<String> htmlErrors = new ArrayList<>();
    public String longResourceTime;
}
