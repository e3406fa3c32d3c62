/*
 * Retrofit endpoints for a user's published videos. They fetch a page of videos keyed by
 * uploadTime and size, fetch a draft page keyed by targetId, lastRecordTime and size, publish with
 * a UserVideoPublishBodyEntity body, and delete by videoQcId and newsId. Both list calls are POSTs
 * that send their arguments as query parameters, with an extra map added to those parameters.
 */
package com.iqiyi.upload.network.api;

import android.support.annotation.Keep;

import com.iqiyi.upload.entity.UserVideoDraftListWrapperEntity;
import com.iqiyi.upload.entity.UserVideoListWrapperEntity;
import com.iqiyi.upload.entity.UserVideoPublishBodyEntity;
import com.iqiyi.upload.entity.UserVideoPublishWrapperEntity;
import com.iqiyi.upload.event.UserVideoDeleteEvent;
import com.iqiyi.wow.ApiHostUrls;
import com.iqiyi.wow.ApiResult;
import com.iqiyi.wow.RxHost;
import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

@RxHost(provider = ApiHostUrls.class, messageCode = 4)
@Keep
public interface UserVideoPublishApi {
    /**
     * 获取用户发布的作品列表
     */
    @POST("/api/news/v1/ugc/movieList")
    Observable<UserVideoListWrapperEntity> getUserVideoList(@Query("uploadTime") long uploadTime, @Query("size") int size, @QueryMap Map<String, String> params);

    /**
     * The lastRecordTime sent here has the same name as the lastRecordTime field returned in
     * UserVideoDraftListWrapperEntity.
     */
    @POST("/api/news/v1/user/roompage/ugcInAir")
    Observable<UserVideoDraftListWrapperEntity> getUserVideoDraftList(@Query("targetId") String targetId, @Query("lastRecordTime") long lastRecordTime, @Query("size") int size, @QueryMap Map<String, String> params);

    @POST("/wowapi/v1/ugc/publishMovie")
    Observable<UserVideoPublishWrapperEntity> publishUserVideo(@QueryMap Map<String, String> deviceInfo, @Body UserVideoPublishBodyEntity userVideoPublishBodyEntity);

    /**
     * newsId is sent as a String, although UserVideoDeleteEvent stores it as a long, so callers
     * must convert it. The response is typed as an ApiResult wrapping the delete event.
     */
    @GET("/wowapi/v1/ugc/deleteMovie")
    Observable<ApiResult<UserVideoDeleteEvent>> deleteUserVideo(@Query("videoQcId") String videoQcId, @Query("newsId") String newsId);
}
