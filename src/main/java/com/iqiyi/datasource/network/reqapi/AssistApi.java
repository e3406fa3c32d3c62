package com.iqiyi.datasource.network.reqapi;

import com.iqiyi.datasource.model.AssistDisplayInfo;
import com.iqiyi.datasource.model.AssistResult;
import com.iqiyi.datasource.network.api.ApiHostProvider;
import com.iqiyi.lib.network.base.entity.BaseResponse;
import com.iqiyi.lib.network.rxmethod.annotations.Host;

import io.reactivex.com1;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 打call API
 */

@Host(hostKey = 0, hostProvider = ApiHostProvider.class)
public interface AssistApi {

    /**
     * The feed id goes out as a long query value.
     */
    @GET("/atlasapi/assistance/display")
    com1<BaseResponse<AssistDisplayInfo>> getAssistDisplay(@Query("feedId") long feedId);


    /**
     * Both assist calls are POSTs that send their ids as query parameters, with no request body.
     */
    @POST("/atlasapi/assistance/ast/video")
    com1<BaseResponse<AssistResult>> assistDo(@Query("targetId") String targetId,
                                              @Query("authorId") String authorId);

    /**
     * Takes the same targetId and authorId pair as assistDo.
     */
    @POST("/atlasapi/assistance/unAst/video")
    com1<BaseResponse<AssistResult>> assistUndo(@Query("targetId") String targetId,
                                                @Query("authorId") String authorId);
}
