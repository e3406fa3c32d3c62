package com.iqiyi.wow;

import io.reactivex.Observable;
import io.reactivex.Observer;

import retrofit2.http.GET;

/**
 * The start's dynamic configuration (modules, upgrade, privacy), asked again when a screen wants
 * it now, as the settings page's upgrade check does.
 */
@RxHost(provider = ApiHostUrls.class, messageCode = 0)
public interface DynamicApi {

    @GET("/atlasapi/init/dynamic")
    Observable<ApiResult<DynamicEvent>> getDynamic();

    static void fetchDynamic(Observer<ApiResult<DynamicEvent>> observer) {
        NetworkApi.asyncServiceOf(DynamicApi.class).getDynamic().subscribe(observer);
    }
}
