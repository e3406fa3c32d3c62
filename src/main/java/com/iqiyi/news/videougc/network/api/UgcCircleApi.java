/*
 * Retrofit service declaration for circles: a paged listing chosen by listType and a paged keyword
 * search, each returning an RxJava Observable of ApiResult around its event type.
 */
package com.iqiyi.news.videougc.network.api;

import android.support.annotation.Keep;

import com.iqiyi.news.videougc.network.event.GetCircleListEvent;
import com.iqiyi.news.videougc.network.event.SearchCircleListEvent;
import com.iqiyi.wow.ApiHostUrls;
import com.iqiyi.wow.ApiResult;
import io.reactivex.Observable;
import com.iqiyi.wow.RxHost;

import retrofit2.http.GET;
import retrofit2.http.Query;

@RxHost(provider = ApiHostUrls.class, messageCode = 3)
@Keep
public interface UgcCircleApi {

    /**
     * listType goes out unchanged as a string query parameter, and Retrofit omits it when it is
     * null.
     */
    @GET("/wowapi/v1/community/list")
    Observable<ApiResult<GetCircleListEvent>> getCircleList(@Query("pageNo") int pageNo,
                                                      @Query("pageSize") int pageSize,
                                                      @Query("listType") String listType);

    /**
     * Search results arrive as SearchCircleListEvent, whose payload is CircleSearchListBean rather
     * than the listing's CircleListBean.
     */
    @GET("/wowapi/v1/community/search")
    Observable<ApiResult<SearchCircleListEvent>> searchCircle(@Query("keyword") String keyword,
                                                        @Query("pageNo") int pageNo,
                                                        @Query("pageSize") int pageSize);

}
