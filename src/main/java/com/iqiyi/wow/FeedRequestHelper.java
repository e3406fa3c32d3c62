package com.iqiyi.wow;

import com.iqiyi.datasource.network.reqapi.FeedApi;

import io.reactivex.functions.Function;

/**
 * Fetches the home feed's recommendations for a page, whose answer arrives as a FetchFeedEvent
 * carrying the page's task id.
 */
public class FeedRequestHelper {

    /**
     * action 1 asks for fresh recommendations, whose page replaces the list (loaded); 2 asks for
     * more, whose page goes on the end. Each action keeps its own last good answer in the cache.
     */
    public static void fetchFeeds(int taskId, final int action, FetchPolicy policy) {
        CacheApiHolder.getCacheApi().request(
                NetworkApi.asyncServiceOf(FeedApi.class).fetchFeeds(action),
                new FeedRequestTag(String.valueOf(action)),
                policy
        ).map(new Function<DataResult<ApiResult<FetchFeedEvent>>, DataResult<ApiResult<FetchFeedEvent>>>() {
            @Override
            public DataResult<ApiResult<FetchFeedEvent>> apply(DataResult<ApiResult<FetchFeedEvent>> result) {
                if (CacheApi.isGood(result.getResult())) {
                    result.getResult().getResponse().body().loaded = action == 1;
                }
                return result;
            }
        }).subscribe(new CacheAwareObserver<DataResult<ApiResult<FetchFeedEvent>>>(taskId));
    }
}
