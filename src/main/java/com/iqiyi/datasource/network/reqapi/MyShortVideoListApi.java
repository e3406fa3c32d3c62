/*
 * Retrofit interface for listing and deleting the user's short videos, on the host chosen by host
 * key 9 with parameter provider 6 through ApiHostProvider rather than the key 0 used by the other
 * interfaces. Keep stops code shrinking from removing or renaming the interface, whose method
 * annotations Retrofit reads by reflection at run time.
 */
package com.iqiyi.datasource.network.reqapi;

import android.support.annotation.Keep;

import com.iqiyi.datasource.model.shortvideo.DeleteShortVideoResult;
import com.iqiyi.datasource.model.shortvideo.ShortVideoList;
import com.iqiyi.datasource.network.api.ApiHostProvider;
import com.iqiyi.lib.network.base.entity.BaseResponse;
import com.iqiyi.lib.network.rxmethod.annotations.Host;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 我的视频列表API
 */
@Host(hostKey = 9, hostProvider = ApiHostProvider.class, paramProvider = 6)
@Keep
public interface MyShortVideoListApi {

    /**
     * All five arguments are sent as query parameters of the GET, with no body, and the long
     * values are written as decimal text.
     */
    @GET("/v1/vertical-video/user_video_list.action")
    Observable<BaseResponse<ShortVideoList>> getMyShortVideoList(@Query("type") int type,
                                                           @Query("targetUid") long targetUid,
                                                           @Query("lastTime") long lastTime,
                                                           @Query("lastTvid") long lastTvid,
                                                           @Query("extra") long extra
    );


    //uid是影片上传者的uid
    @POST("/v1/vertical-video/delete.action")
    Observable<BaseResponse<DeleteShortVideoResult>> deleteMyShortVideo(@Query("uid") long uid,
                                                                  @Query("tvid") long tvid,
                                                                  @Query("fileId") String fileId);
}
