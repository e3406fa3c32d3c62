package com.velreren.video.pages.category.helper;

import org.velreren.context.QyContext;
import org.velreren.video.pingback.stats.PaoPaoStats;

/** Click statistics of the channel pages. */
public class CategoryStatistics {
    static final String RPAGE_LIST = "top_navigation_channel";
    static final String RPAGE_MANAGER = "channel_manager";

    /** The channel list's edit button. */
    public static void sendManagerClick() {
        PaoPaoStats.sendClickPingback(QyContext.getAppContext(), "channel_edit", "", "", RPAGE_LIST, new String[0]);
    }

    /** Leaving the manager: action "channel_save" or "channel_cancel", with the selected channel. */
    public static void sendExit(String action, String channelName) {
        PaoPaoStats.sendClickPingback(QyContext.getAppContext(), action, "", "", RPAGE_MANAGER, new String[]{"channel", channelName});
    }
}
