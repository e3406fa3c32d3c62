package com.iqiyi.datasource.network.reqapi;

import com.iqiyi.wow.ApiHostUrls;
import com.iqiyi.wow.ApiResult;
import com.iqiyi.wow.FetchUserLevelEvent;
import com.iqiyi.wow.RxHost;
import com.iqiyi.wow.UserLevelConfigEvent;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 用户等级接口: the level config, a user's level and energy, and the report of a user action,
 * which answers the user's level after the action.
 */
@RxHost(provider = ApiHostUrls.class, messageCode = 0)
public interface UserLevelApi {

    @GET("/atlasapi/userlevel/config")
    Observable<ApiResult<UserLevelConfigEvent>> fetchUserLevelConfig();

    @GET("/atlasapi/userlevel/info")
    Observable<ApiResult<FetchUserLevelEvent>> fetchUserLevel(@Query("uid") String uid);

    @POST("/atlasapi/userlevel/report")
    Observable<ApiResult<FetchUserLevelEvent>> reportUserAction(@Query("uid") String uid,
                                                                @Query("action_type") int actionType,
                                                                @Query("score") long score);
}
