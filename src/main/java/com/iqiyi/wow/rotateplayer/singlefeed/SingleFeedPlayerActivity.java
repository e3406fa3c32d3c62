/*
 * Opens the single feed player by placing this package's CardViewComponent fragment into the
 * activity's root container, reachable through its ARouter path.
 */
package com.iqiyi.wow.rotateplayer.singlefeed;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.iqiyi.wow.rotateplayer.R;

@Route(path = "/player/1002")
public class SingleFeedPlayerActivity extends com.iqiyi.ui.base.BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_feed_player);

        final CardViewComponent videoPlayer = new CardViewComponent();

        // commitAllowingStateLoss commits even after state has been saved, at the cost of the
        // change possibly being lost on restore.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.single_feed_player_root, videoPlayer)
                .commitAllowingStateLoss();
    }
}
