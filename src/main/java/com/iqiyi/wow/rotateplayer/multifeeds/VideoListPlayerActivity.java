/*
 * Opens the video list player by placing this package's CardViewComponent fragment into the
 * activity's root container, reachable through its ARouter path.
 */
package com.iqiyi.wow.rotateplayer.multifeeds;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.iqiyi.wow.rotateplayer.R;

/**
 * 视频列表播放页面
 */
@Route(path = "/player/10021")
public class VideoListPlayerActivity extends com.iqiyi.ui.base.BaseActivity {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list_player);

        CardViewComponent videoPlayer = new CardViewComponent();
        // commitAllowingStateLoss still commits if the activity state was already saved, accepting
        // that the change may be lost on restore.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.video_list_player_root, videoPlayer)
                .commitAllowingStateLoss();

    }
}
