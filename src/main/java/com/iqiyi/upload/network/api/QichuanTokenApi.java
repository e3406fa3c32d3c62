/*
 * Retrofit interface with one parameterless GET that returns an RxJava Observable of the V2 token
 * wrapper. It is annotated with RxHost using ApiHostUrls and message code 4.
 */
package com.iqiyi.upload.network.api;

import android.support.annotation.Keep;

import com.iqiyi.upload.entity.QichuanTokenV2EntityWrapper;
import com.iqiyi.wow.ApiHostUrls;
import com.iqiyi.wow.RxHost;
import io.reactivex.Observable;

import retrofit2.http.GET;

/**
 * 获取七椽token接口
 */
@RxHost(provider = ApiHostUrls.class, messageCode = 4)
@Keep
public interface QichuanTokenApi {
    @GET("/wowapi/v1/qichuan/token")
    Observable<QichuanTokenV2EntityWrapper> requestToken();
}
