package com.velreren.video.pages.category.page;

import java.util.List;

import org.velreren.basecard.v3.page.CardPage;
import org.velreren.basecard.v3.page.PageController;
import org.velreren.video.homepage.category.ChannelListManager;

/** The channel manager's page: the channel order being edited, against the saved one. */
public class CategoryManagerPage extends PageController<CardPage> {
    final List<String> channels = ChannelListManager.getInstance().getChannels();

    public boolean hasChanged() {
        return !channels.equals(ChannelListManager.getInstance().getChannels());
    }

    /** Saves the edited order; whether it differed from the saved one. */
    public boolean saveChannels() {
        if (!hasChanged()) {
            return false;
        }
        ChannelListManager.getInstance().saveChannels(channels);
        return true;
    }
}
