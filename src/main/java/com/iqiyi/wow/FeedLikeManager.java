package com.iqiyi.wow;

import com.iqiyi.datasource.network.reqapi.FeedApi;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Likes and unlikes feeds. The answer is posted as a FeedsUpdateEvent whose count is the feed's
 * news id, as the feed lists match it, with liked set to the asked state and changed telling
 * whether the server's like count moved.
 */
public class FeedLikeManager {

    public static void like(long newsId, long uploaderId) {
        send(NetworkApi.asyncServiceOf(FeedApi.class).likeFeed(newsId, uploaderId), newsId, true);
    }

    public static void unlike(long newsId) {
        send(NetworkApi.asyncServiceOf(FeedApi.class).unlikeFeed(newsId), newsId, false);
    }

    static void send(Observable<ApiResult<FeedsUpdateEvent>> request, final long newsId, final boolean liked) {
        request.map(new Function<ApiResult<FeedsUpdateEvent>, ApiResult<FeedsUpdateEvent>>() {
            @Override
            public ApiResult<FeedsUpdateEvent> apply(ApiResult<FeedsUpdateEvent> result) {
                if (CacheApi.isGood(result)) {
                    FeedsUpdateEvent event = result.getResponse().body();
                    event.count = newsId;
                    event.liked = liked;
                    event.changed = event.data != null && event.data.getBooleanValue("changed");
                }
                return result;
            }
        }).subscribe(new BaseEventSubscriber<ApiResult<FeedsUpdateEvent>>());
    }
}
