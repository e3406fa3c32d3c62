/*
 * Reuses the video list player for a single video: load fetches the feed named by the feedId extra
 * and hands it to show as a one-item list, so the inherited selection, rotation and lifecycle run
 * unchanged.
 */
package com.iqiyi.wow.rotateplayer.singlefeed;

import com.iqiyi.datasource.network.api.ApiFactory;
import com.iqiyi.datasource.network.reqapi.UserInfoApi;
import com.iqiyi.passportsdkagent.client.PassportUtil;

import java.util.Collections;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The single video player: the one video of the extra feedId on the rotate player's page.
 */
public class CardViewComponent extends com.iqiyi.wow.rotateplayer.multifeeds.CardViewComponent {

    @Override
    protected void load() {
        // Neither loading nor hasMore is touched, so hasMore stays false and selecting the only
        // page never triggers another load.
        request = ApiFactory.create(UserInfoApi.class).getFeed(PassportUtil.getUserId(), feedId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A missing feed leaves the list empty; errors are ignored.
                    if (response != null && response.data != null) {
                        show(Collections.singletonList(response.data));
                    }
                }, error -> { });
    }

    @Override
    public String getRpage() {
        return "single_feed_player";
    }
}
