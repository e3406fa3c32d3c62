package com.iqiyi.wow;

import com.iqiyi.datasource.network.reqapi.FeedApi;
import org.teldetix.newslib.rx.SafeObserver;

/**
 * Stores (collects) and unstores feeds for the signed-in viewer, as FeedLikeManager likes them.
 */
public class FeedStoreManager {

    public static void store(long newsId, long uploaderId) {
        NetworkApi.asyncServiceOf(FeedApi.class).storeFeed(newsId, uploaderId).subscribe(new SafeObserver());
    }

    public static void unstore(long newsId) {
        NetworkApi.asyncServiceOf(FeedApi.class).unstoreFeed(newsId).subscribe(new SafeObserver());
    }
}
