/*
 * A CircleFeedsFragment variant for the circle's full feed: it reports its own page name for
 * pingbacks, turns friends mode off so requests ask for the full feed, and changes the empty-state
 * text and image.
 */
package com.iqiyi.wow;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * 全部Feeds
 */

public class CircleAllFeedsFragment extends CircleFeedsFragment {

    @Override
    public String getRpage() {
        return "circle_all_feeds";
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set after super.onCreate so it overrides the base default; loadFeeds turns false into
        // the 0 flag it sends.
        friendsMode = false;
    }

    @Override
    public void showError(int errorCode) {
        super.showError(errorCode);
        // Code 3 is the empty-result case raised by onFeedsEvent; the base text is replaced here
        // and the image swapped.
        if (errorCode == 3) {
            if (getErrorOverlay().tipsView != null) {
                getErrorOverlay().tipsView.setText("暂时还没有动态");
                getErrorOverlay().tipsView.setBackground(getResources().getDrawable(R.drawable.shape_color_white_corner));
            }
            if (getErrorOverlay().directView != null){
                getErrorOverlay().directView.setImageResource(R.drawable.empty_heifeng);
            }
        }
    }
}
