package com.iqiyi.wow;

import com.iqiyi.datasource.network.reqapi.FeedApi;

import io.reactivex.functions.Function;

/**
 * Requests whose answers go out on the event bus tagged with the asking page's task id, through
 * the cache as the FetchPolicy says.
 */
public class RequestDispatcher {

    /**
     * A page of the discover page; page 1 is a refresh, which the answer's event says. Each page
     * keeps its own last good answer in the cache.
     */
    public static void requestDiscover(int taskId, final int pageNo, int pageSize, FetchPolicy policy) {
        CacheApiHolder.getCacheApi().request(
                NetworkApi.asyncServiceOf(FeedApi.class).getRxDiscover(pageNo, pageSize),
                new FeedRequestTag("discover_" + pageNo),
                policy
        ).map(new Function<DataResult<ApiResult<DiscoverEvent>>, DataResult<ApiResult<DiscoverEvent>>>() {
            @Override
            public DataResult<ApiResult<DiscoverEvent>> apply(DataResult<ApiResult<DiscoverEvent>> result) {
                if (CacheApi.isGood(result.getResult())) {
                    result.getResult().getResponse().body().refresh = pageNo == 1;
                }
                return result;
            }
        }).subscribe(new CacheAwareObserver<DataResult<ApiResult<DiscoverEvent>>>(taskId));
    }
}
