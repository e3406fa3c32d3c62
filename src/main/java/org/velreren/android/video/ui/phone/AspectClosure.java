package org.velreren.android.video.ui.phone;

import android.support.v4.app.Fragment;

import org.velreren.basecard.v3.page.BaseCardPageFragment;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

/** Makes the pages that the phone's category activities show. */
public class AspectClosure {

    /** The little-video page: the card page at the url that the home page's config last gave. */
    public static Fragment createFragment() {
        return BaseCardPageFragment.newInstance(SharedPreferencesFactory.get(QyContext.getAppContext(), "home_top_menu_little_video_url", ""));
    }
}
