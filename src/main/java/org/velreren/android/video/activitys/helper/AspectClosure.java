package org.velreren.android.video.activitys.helper;

import android.app.Activity;
import android.support.v4.app.Fragment;

import org.velreren.basecard.v3.page.BaseCardPageFragment;

/** Makes the card pages that the video activities show. */
public class AspectClosure {

    /** The card page at url, for activity to show. */
    public static BaseCardPageFragment createPage(Activity activity, String url) {
        return BaseCardPageFragment.newInstance(url);
    }

    /** The page of the card url that a page's intent names. */
    public static Fragment createFragment(Activity activity, String url) {
        return createPage(activity, url);
    }
}
