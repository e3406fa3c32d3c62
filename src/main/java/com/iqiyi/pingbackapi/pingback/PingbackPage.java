package com.iqiyi.pingbackapi.pingback;

/**
 * Pages and their page pingbacks.
 */
public class PingbackPage {

    /**
     * A screen that may send its own page pingbacks and is told its page tag.
     */
    public interface Page {
        boolean needPagePingback();

        void onPageTag(PageTag pageTag);
    }

    /**
     * The page name that a screen's pingbacks carry.
     */
    public static class PageTag {
        public final String rpage;

        public PageTag(String rpage) {
            this.rpage = rpage;
        }
    }
}
