/*
 * Holds the home page's channel names in the user's order: one shared instance keeps them in
 * memory, read from a single comma-joined preference string.
 */
package org.velreren.video.homepage.category;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

/** The home page's channel menu: the channel names in the user's order, kept in the preferences. */
public class ChannelListManager {
    static final String KEY_ORDER = "home_channel_order";
    static ChannelListManager instance;
    List<String> channels = new ArrayList<>();

    /**
     * Synchronized so only one instance is made; its first call reads the saved order.
     */
    public static synchronized ChannelListManager getInstance() {
        if (instance == null) {
            instance = new ChannelListManager();
            instance.refreshChannels();
        }
        return instance;
    }

    /**
     * A copy, so callers cannot change the held list.
     */
    public List<String> getChannels() {
        return new ArrayList<>(channels);
    }

    /**
     * Writes only the preference; the held list changes on the next refresh.
     */
    public void saveChannels(List<String> order) {
        SharedPreferencesFactory.set(QyContext.getAppContext(), KEY_ORDER, TextUtils.join(",", order));
    }

    /** Reads the saved order anew. */
    public void refreshChannels() {
        String order = SharedPreferencesFactory.get(QyContext.getAppContext(), KEY_ORDER, "");
        channels = TextUtils.isEmpty(order) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(order.split(",")));
    }
}
