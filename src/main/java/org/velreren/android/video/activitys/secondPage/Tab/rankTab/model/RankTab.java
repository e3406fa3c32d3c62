package org.velreren.android.video.activitys.secondPage.Tab.rankTab.model;

/** A tab of a rank list page: its title and the url of its list. */
public class RankTab {
    public String title;
    public String url;

    public RankTab(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
