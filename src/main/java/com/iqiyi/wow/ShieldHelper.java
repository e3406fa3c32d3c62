package com.iqiyi.wow;

import com.iqiyi.datasource.network.reqapi.FeedApi;

import org.teldetix.newslib.rx.SafeObserver;

import venus.FeedsInfo;

/**
 * Tells the server that the user wants no more of a feed, or of its uploader. The lists drop the
 * rows themselves through the feedback events, so the answer is not waited for.
 */
public class ShieldHelper {

    public static void shieldUser(long uploaderId, long newsId) {
        NetworkApi.asyncServiceOf(FeedApi.class).postRxShieldUser(uploaderId, newsId).subscribe(new SafeObserver());
    }

    public static void shieldFeed(FeedsInfo feed) {
        NetworkApi.asyncServiceOf(FeedApi.class).postRxShieldFeed(FeedInfoUtils.getNewsId(feed)).subscribe(new SafeObserver());
    }
}
