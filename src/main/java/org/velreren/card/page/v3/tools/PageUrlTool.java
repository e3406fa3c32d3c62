package org.velreren.card.page.v3.tools;

import org.velreren.basecard.v3.data.Page;

/** URLs that a card page's answer gives. */
public class PageUrlTool {

    /** The URL of the page's next part, or null when the answer says there is none. */
    public static String getNextUrl(Page page) {
        if (page == null || page.pageBase == null || page.pageBase.has_next != 1) {
            return null;
        }
        return page.pageBase.next_url;
    }
}
