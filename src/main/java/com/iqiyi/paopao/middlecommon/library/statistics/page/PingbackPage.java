package com.iqiyi.paopao.middlecommon.library.statistics.page;

import android.os.Bundle;

/**
 * A community page that its pingbacks describe: its page info, the pingback it was opened with and
 * its extra values.
 */
public interface PingbackPage {
    String getPingback();

    PageInfo getPageInfo();

    Bundle getExtraBundle();

    /** The page a pingback names. */
    class PageInfo {
        public final String page;

        public PageInfo(String page) {
            this.page = page;
        }
    }
}
