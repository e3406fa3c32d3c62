/*
 * Retrofit interface for the assist actions on a video: one GET reads the assist display state for
 * a feed, and two POST calls apply or withdraw an assist for a target and its author. Each call
 * yields an RxJava Observable of the shared BaseResponse wrapper, and the Host annotation resolves
 * the base address through ApiHostProvider.
 */
package com.iqiyi.datasource.network.reqapi;

import com.iqiyi.datasource.model.AssistDisplayInfo;
import com.iqiyi.datasource.model.AssistResult;
import com.iqiyi.datasource.network.api.ApiHostProvider;
import com.iqiyi.lib.network.base.entity.BaseResponse;
import com.iqiyi.lib.network.rxmethod.annotations.Host;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 打call API
 */

@Host(hostKey = 0, hostProvider = ApiHostProvider.class)
public interface AssistApi {

    @GET("/atlasapi/assistance/display")
    Observable<BaseResponse<AssistDisplayInfo>> getAssistDisplay(@Query("feedId") long feedId);


    /**
     * Both ids go into the URL query string even though this is a POST, so the request carries no
     * form body.
     */
    @POST("/atlasapi/assistance/ast/video")
    Observable<BaseResponse<AssistResult>> assistDo(@Query("targetId") String targetId,
                                              @Query("authorId") String authorId);

    @POST("/atlasapi/assistance/unAst/video")
    Observable<BaseResponse<AssistResult>> assistUndo(@Query("targetId") String targetId,
                                                @Query("authorId") String authorId);
}
