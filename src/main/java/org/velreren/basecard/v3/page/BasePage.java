package org.velreren.basecard.v3.page;

import android.net.Uri;

/** What a card page is: its url, and as title the url's page_name (else its page_t). */
public class BasePage {
    final String url;

    public BasePage(String url) {
        this.url = url;
    }

    public String getTitle() {
        Uri uri = Uri.parse(url == null ? "" : url);
        String name = uri.getQueryParameter("page_name");
        return name != null ? name : uri.getQueryParameter("page_t");
    }

    /** The page's name as its pingbacks carry it (rpage): the url's page_t. */
    public String getRpage() {
        return Uri.parse(url == null ? "" : url).getQueryParameter("page_t");
    }
}
