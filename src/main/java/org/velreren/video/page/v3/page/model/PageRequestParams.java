package org.velreren.video.page.v3.page.model;

/** What a card page is requested with: its url and its page type. */
public class PageRequestParams {
    /** Whether an activity of its own shows the page. */
    public boolean fromActivity;
    int pageType;
    String pageUrl;

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }
}
