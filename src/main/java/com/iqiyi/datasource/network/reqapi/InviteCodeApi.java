/*
 * Retrofit interface for the invite-code flow: submitting a code, asking whether the current user
 * has already passed verification, fetching a user's own code by type, and reading the per-device
 * setting behind whether invite information is shown. Each method returns an RxJava Observable of
 * the shared BaseResponse wrapper.
 */
package com.iqiyi.datasource.network.reqapi;

import com.iqiyi.datasource.model.invite.InviteCodeInfo;
import com.iqiyi.datasource.model.invite.InviteCodeSetting;
import com.iqiyi.datasource.model.invite.InviteVerifyResult;
import com.iqiyi.datasource.model.invite.InviteVerifyState;
import com.iqiyi.datasource.network.api.ApiHostProvider;
import com.iqiyi.lib.network.base.entity.BaseResponse;
import com.iqiyi.lib.network.rxmethod.annotations.Host;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 邀请码相关接口  包括是否可见邀请码信息的接口  输入邀请码的接口
 */
@Host(hostKey = 0, hostProvider = ApiHostProvider.class)
public interface InviteCodeApi {

    /**
     * The code is sent as a query parameter, not in a request body.
     */
    @POST("/atlasapi/invite/access")
    Observable<BaseResponse<InviteVerifyResult>> verifyInviteCode(@Query("inviteCode") String inviteCode);

    @GET("/atlasapi/invite/verify")
    Observable<BaseResponse<InviteVerifyState>> hasVerified();

    @GET("/atlasapi/invite/code")
    Observable<BaseResponse<InviteCodeInfo>> getInviteCode(@Query("ppuid") String ppuid, @Query("type") int type);

    @GET("/atlasapi/invite/setting")
    Observable<BaseResponse<InviteCodeSetting>> getInviteCodeSettingShow(@Query("deviceId") String deviceId);
}
