package org.velreren.video.homepage.category;

import java.util.List;

import org.velreren.video.homepage.category.utils.CategoryUtils;

/** The home page's channel tabs. */
public class HomeTabUtils {

    /** The name of the selected channel tab; empty when there is none. */
    public static String getCurrentChannel() {
        List<String> channels = ChannelListManager.getInstance().getChannels();
        int tab = CategoryUtils.getSelectedTab();
        return tab >= 0 && tab < channels.size() ? channels.get(tab) : "";
    }
}
