package org.velreren.basecard.v3.context;

import org.velreren.android.analytics.statistics.page.PageStatistics;
import org.velreren.basecard.common.video.player.abs.ICardVideoManager;

/** The context of a card page: its pingback values and the video manager that plays its cards. */
public class LoginResultHolder {
    final PageStatistics pageStatistics;
    final ICardVideoManager videoManager;

    public LoginResultHolder(PageStatistics pageStatistics, ICardVideoManager videoManager) {
        this.pageStatistics = pageStatistics;
        this.videoManager = videoManager;
    }

    public PageStatistics getPageStatistics() {
        return pageStatistics;
    }

    public ICardVideoManager getVideoManager() {
        return videoManager;
    }
}
