/*
 * Retrofit service declaration for the music picker: one call fetches the music categories, one
 * pages through the tracks of a category, and one pages through keyword search results. Each
 * returns an RxJava Observable of ApiResult around a typed event.
 */
package com.iqiyi.news.videougc.network.api;

import android.support.annotation.Keep;

import com.iqiyi.news.videougc.network.event.GetClassifyListEvent;
import com.iqiyi.news.videougc.network.event.GetMusicListEvent;
import com.iqiyi.news.videougc.network.event.SearchMusicListEvent;
import com.iqiyi.wow.ApiHostUrls;
import com.iqiyi.wow.ApiResult;
import io.reactivex.Observable;
import com.iqiyi.wow.RxHost;

import retrofit2.http.GET;
import retrofit2.http.Query;

@RxHost(provider = ApiHostUrls.class, messageCode = 3)
@Keep
public interface MusicApi {

    @GET("/wowapi/v1/ugc/music/classify")
    Observable<ApiResult<GetClassifyListEvent>> getClassifyList();

    /**
     * pageNo, pageSize and classifyId are sent as query parameters. Retrofit leaves a null
     * classifyId out of the URL rather than sending an empty value.
     */
    @GET("/wowapi/v1/ugc/music/list")
    Observable<ApiResult<GetMusicListEvent>> getMusicList(@Query("pageNo") int pageNo,
                                                          @Query("pageSize") int pageSize,
                                                          @Query("classifyId") String classifyId);

    @GET("/wowapi/v1/ugc/music/search")
    Observable<ApiResult<SearchMusicListEvent>> searchMusic(@Query("keyword") String keyword,
                                                            @Query("pageNo") int pageNo,
                                                            @Query("pageSize") int pageSize);
}
