package com.iqiyi.wow;

import com.iqiyi.datasource.network.api.ApiFactory;
import com.iqiyi.datasource.network.api.ApiHostProvider;
import com.iqiyi.lib.network.rxmethod.annotations.Host;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.http.GET;

import venus.BulletControlBean;

/**
 * 弹幕配置: asks the server for the danmaku config and posts the answer as a
 * {@link BulletControlEvent}; a failed request posts one with success false and no data.
 */
public class BulletConfigApi {

    @Host(hostKey = 0, hostProvider = ApiHostProvider.class)
    interface Api {
        @GET("/atlasapi/bullet/config")
        Observable<BulletControlBean> fetchConfig();
    }

    public static void request() {
        ApiFactory.create(Api.class).fetchConfig().subscribeOn(Schedulers.io()).subscribe(
                bean -> {
                    BulletControlEvent event = new BulletControlEvent();
                    event.data = bean;
                    EventBusHelper.post(event);
                },
                error -> {
                    BulletControlEvent event = new BulletControlEvent();
                    event.success = false;
                    event.msg = error.getMessage();
                    EventBusHelper.post(event);
                });
    }
}
