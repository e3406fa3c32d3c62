package org.velreren.android.video.activitys.helper;

import android.app.Activity;

import org.velreren.basecard.v3.page.CardItemView;

/** Makes the card pages that the video activities show. */
public class AspectClosure {

    /** The card page at url, for activity to show. */
    public static CardItemView createPage(Activity activity, String url) {
        return CardItemView.newInstance(url);
    }
}
