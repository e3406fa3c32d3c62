package com.iqiyi.minapps;

/**
 * What a mini app screen sets for its title bar: the title.
 */
public class MinAppsMenuConfig {

    String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
