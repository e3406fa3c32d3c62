package com.iqiyi.mp.works.clips;

/**
 * What a clips list shows: the card page at url, and whether it refreshes by itself when shown.
 */
public class ClipsArgs {

    String url;
    boolean autoRefresh;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }
}
