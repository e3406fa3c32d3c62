package com.iqiyi.datasource.network.reqapi;

import com.iqiyi.datasource.model.user.UserFollowList;
import com.iqiyi.datasource.model.user.UserHeadInfo;
import com.iqiyi.datasource.model.user.UserVideoList;
import com.iqiyi.datasource.network.api.ApiHostProvider;
import com.iqiyi.lib.network.base.entity.BaseResponse;
import com.iqiyi.lib.network.rxmethod.annotations.Host;

import io.reactivex.Observable;

import venus.xproject.Feed;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 用户信息相关 API
 */

@Host(hostKey = 0, hostProvider = ApiHostProvider.class)
public interface UserInfoApi {

    /**
     * 作者视频列表
     */
    @GET("/atlasapi/user/feeds")
    Observable<BaseResponse<UserVideoList>> getUserVideosInfo(@Query("ppuid") String ppuid,
                                                        @Query("targetId") String targetId,
                                                        @Query("lastUpdateTime") long lastUpdateTime,
                                                        @Query("feedId") long feedId);

    /**
     * One video by its id, with its uploader.
     */
    @GET("/atlasapi/user/feed")
    Observable<BaseResponse<Feed>> getFeed(@Query("ppuid") String ppuid, @Query("feedId") long feedId);

    /**
     * 作者头部信息
     */
    @GET("/atlasapi/user/info")
    Observable<BaseResponse<UserHeadInfo>> getHeadInfo(@Query("ppuid") String ppuid,
                                                 @Query("targetId") String targetId);


    /**
     * 粉丝列表
     */
    @GET("/atlasapi/subscribe/fans/list")
    Observable<BaseResponse<UserFollowList>> getFansList(@Query("ppuid") String ppuid,
                                                   @Query("targetId") String targetId,
                                                   @Query("indexTimestamp") long indexTimestamp);

    /**
     * 关注的用户列表
     */

    @GET("/atlasapi/subscribe/follow/list")
    Observable<BaseResponse<UserFollowList>> getFollowList(@Query("ppuid") String ppuid,
                                                     @Query("targetId") String targetId,
                                                     @Query("indexTimestamp") long indexTimestamp);
}
