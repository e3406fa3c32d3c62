package org.velreren.video.router.utils;

/** The card page addresses of a channel (category) by its id. */
public class CategoryUrlBuilder {
    static final String BASE = "https://cards.video.example/views_category/3.0/";

    /** The channel's page. */
    public static String buildChannelUrl(int cid) {
        return BASE + "category_home?page_st=" + cid + "&card_v=3.0";
    }

    /** The channel's video library. */
    public static String buildLibraryUrl(int cid) {
        return BASE + "category_lib?page_st=" + cid + "&card_v=3.0";
    }

    /** The channel's page with its filters open. */
    public static String buildFilterUrl(int cid) {
        return buildChannelUrl(cid) + "&filter=1";
    }
}
