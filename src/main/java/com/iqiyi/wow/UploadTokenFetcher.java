/*
 * Requests a video upload token from an API instance built without a host argument, returning the
 * observable unsubscribed.
 */
package com.iqiyi.wow;

import com.iqiyi.upload.entity.QichuanTokenV2EntityWrapper;
import com.iqiyi.upload.network.api.QichuanTokenApi;

import io.reactivex.Observable;

public class UploadTokenFetcher {
    //请求视频上传凭证
    public static Observable<QichuanTokenV2EntityWrapper> requestUploadToken() {
        QichuanTokenApi tokenApi =  PingbackHelper.newInstanceOf(null, QichuanTokenApi.class);

        return tokenApi.requestToken();
    }

}
