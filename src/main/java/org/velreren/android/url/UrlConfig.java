package org.velreren.android.url;

/** Addresses of the card pages that the app opens by itself. */
public class UrlConfig {

    /** Where the category card pages are: a page's name follows. */
    public static String getBaseUrl() {
        return "https://cards.video.example/views_category/3.0/";
    }

    /** The channel category page. */
    public static String getCategoryUrl() {
        return "https://cards.video.example/views_category/3.0/category_home?page_st=category&card_v=3.0";
    }
}
