package org.velreren.android.url;

/** Addresses of the card pages that the app opens by itself. */
public class UrlConfig {

    /** The channel category page. */
    public static String getCategoryUrl() {
        return "https://cards.video.example/views_category/3.0/category_home?page_st=category&card_v=3.0";
    }
}
