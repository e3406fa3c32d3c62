package com.iqiyi.datasource.network.reqapi;

import com.iqiyi.wow.ApiHostUrls;
import com.iqiyi.wow.ApiResult;
import com.iqiyi.wow.FollowingEvent;
import com.iqiyi.wow.RxHost;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 个人空间: a user's fans and the users that the user follows, a page at a time (pages from 1).
 */
@RxHost(provider = ApiHostUrls.class, messageCode = 0)
public interface UserZoneApi {

    @GET("/atlasapi/userzone/fans")
    Observable<ApiResult<FollowingEvent>> getRxFansList(@Query("uid") String uid, @Query("page") int page,
                                                        @Query("pageSize") int pageSize);

    @GET("/atlasapi/userzone/following")
    Observable<ApiResult<FollowingEvent>> getRxFollowingEntity(@Query("uid") String uid, @Query("page") int page,
                                                               @Query("pageSize") int pageSize);
}
