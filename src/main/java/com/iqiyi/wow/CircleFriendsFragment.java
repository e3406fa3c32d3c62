/*
 * A CircleFeedsFragment variant for the friends feed: it reports its own page name for pingbacks,
 * turns friends mode on so requests ask for that feed, and changes the empty-state text and image.
 */
package com.iqiyi.wow;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * 朋友的动态
 */

public class CircleFriendsFragment extends CircleFeedsFragment {

    @Override
    public String getRpage() {
        return "circle_friends";
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate so it overrides the base default; loadFeeds sends it as 1.
        friendsMode = true;
    }


    @Override
    public void showError(int errorCode) {
        super.showError(errorCode);
        // Runs after the base text is set, so this friends-specific text and image replace it for
        // the empty case.
        if (errorCode == 3) {
            if (getErrorOverlay().tipsView != null) {
                getErrorOverlay().tipsView.setText("暂时还没有关注人");
                getErrorOverlay().tipsView.setBackground(getResources().getDrawable(R.drawable.shape_color_white_corner));
            }
            if (getErrorOverlay().directView != null){
                getErrorOverlay().directView.setImageResource(R.drawable.empty_friend);
            }
        }
    }
}
