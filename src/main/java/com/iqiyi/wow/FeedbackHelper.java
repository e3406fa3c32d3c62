package com.iqiyi.wow;

import com.iqiyi.datasource.network.reqapi.FeedApi;

import org.teldetix.newslib.rx.SafeObserver;

import venus.FeedsInfo;

/**
 * The feed menu's negative feedback to the server: a report, or "not interested". The menu tells
 * the user and the lists itself, so the answers are not posted.
 */
public class FeedbackHelper {

    public static void reportFeed(FeedsInfo feed) {
        if (feed == null) {
            return;
        }
        NetworkApi.asyncServiceOf(FeedApi.class).reportFeed(FeedInfoUtils.getNewsId(feed)).subscribe(new SafeObserver());
    }

    public static void markNotInterested(long newsId) {
        NetworkApi.asyncServiceOf(FeedApi.class).dislikeFeed(newsId).subscribe(new SafeObserver());
    }
}
