package com.iqiyi.datasource.network.reqapi;

import com.iqiyi.wow.ApiHostUrls;
import com.iqiyi.wow.ApiResult;
import com.iqiyi.wow.MsgListEvent;
import com.iqiyi.wow.RxHost;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 消息中心: the signed-in user's like (msgType 1) or comment (msgType 0) messages, newest first, a
 * page at a time (pages from 1).
 */
@RxHost(provider = ApiHostUrls.class, messageCode = 0)
public interface MessageApi {

    @GET("/wowapi/v1/message/list")
    Observable<ApiResult<MsgListEvent>> getRxMessageList(@Query("authcookie") String authCookie,
                                                         @Query("msgType") int msgType,
                                                         @Query("page") int page,
                                                         @Query("pageSize") int pageSize);
}
