package com.iqiyi.datasource.network.reqapi;

import com.iqiyi.wow.ApiHostUrls;
import com.iqiyi.wow.ApiResult;
import com.iqiyi.wow.CommunityListEvent;
import com.iqiyi.wow.FollowEvent;
import com.iqiyi.wow.FollowStateEvent;
import com.iqiyi.wow.FollowingEvent;
import com.iqiyi.wow.RxHost;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 个人空间: a user's fans and the users that the user follows, a page at a time (pages from 1);
 * user uid follows or unfollows user target.
 */
@RxHost(provider = ApiHostUrls.class, messageCode = 0)
public interface UserZoneApi {

    @GET("/atlasapi/userzone/fans")
    Observable<ApiResult<FollowingEvent>> getRxFansList(@Query("uid") String uid, @Query("page") int page,
                                                        @Query("pageSize") int pageSize);

    @GET("/atlasapi/userzone/following")
    Observable<ApiResult<FollowingEvent>> getRxFollowingEntity(@Query("uid") String uid, @Query("page") int page,
                                                               @Query("pageSize") int pageSize);

    @GET("/atlasapi/userzone/follow")
    Observable<ApiResult<FollowEvent>> followUser(@Query("uid") String uid, @Query("target") long target);

    @GET("/atlasapi/userzone/unfollow")
    Observable<ApiResult<FollowStateEvent>> unfollowUser(@Query("uid") String uid, @Query("target") long target);

    /** The circles that a user has joined, a page at a time. */
    @GET("/atlasapi/circle/joined")
    Observable<ApiResult<CommunityListEvent>> getRxCommunityEntity(@Query("uid") String uid, @Query("page") int page,
                                                                  @Query("pageSize") int pageSize);
}
