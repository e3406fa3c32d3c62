package com.iqiyi.wow;

/**
 * A red dot on a PagerSlidingTabStrip tab: the tab is found by its text, and the dot shows while
 * the badge is visible.
 */
public class TabBadge {

    private final String badgeText;
    private final boolean badgeVisible;

    public TabBadge(String badgeText, boolean badgeVisible) {
        this.badgeText = badgeText;
        this.badgeVisible = badgeVisible;
    }

    public String getBadgeText() {
        return badgeText;
    }

    public boolean isBadgeVisible() {
        return badgeVisible;
    }
}
