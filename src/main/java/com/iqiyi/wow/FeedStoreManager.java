package com.iqiyi.wow;

import com.iqiyi.datasource.network.reqapi.FeedApi;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Stores (collects) and unstores feeds for the signed-in viewer, as FeedLikeManager likes them. The
 * answer is posted as a JsonFlagEvent whose timestamp is the feed's news id, as the feed lists match
 * it, with flag set to the asked state.
 */
public class FeedStoreManager {

    public static void store(long newsId, long uploaderId) {
        send(NetworkApi.asyncServiceOf(FeedApi.class).storeFeed(newsId, uploaderId), newsId, true);
    }

    public static void unstore(long newsId) {
        send(NetworkApi.asyncServiceOf(FeedApi.class).unstoreFeed(newsId), newsId, false);
    }

    static void send(Observable<ApiResult<JsonFlagEvent>> request, final long newsId, final boolean stored) {
        request.map(new Function<ApiResult<JsonFlagEvent>, ApiResult<JsonFlagEvent>>() {
            @Override
            public ApiResult<JsonFlagEvent> apply(ApiResult<JsonFlagEvent> result) {
                if (CacheApi.isGood(result)) {
                    result.getResponse().body().timestamp = newsId;
                    result.getResponse().body().flag = stored;
                }
                return result;
            }
        }).subscribe(new BaseEventSubscriber<ApiResult<JsonFlagEvent>>());
    }
}
