package com.iqiyi.datasource.network.reqapi;

import com.iqiyi.datasource.network.api.ApiHostProvider;
import com.iqiyi.lib.network.rxmethod.annotations.Host;
import com.iqiyi.wow.DynamicEvent;
import com.iqiyi.wow.InitLoginEvent;

import io.reactivex.Observable;

import retrofit2.http.GET;

/**
 * 启动初始化API: the answer's JSON body is read straight into an {@link InitLoginEvent}.
 */
@Host(hostKey = 0, hostProvider = ApiHostProvider.class)
public interface InitApi {

    @GET("/atlasapi/init/login")
    Observable<InitLoginEvent> initLogin();

    /** The dynamic configuration (modules, upgrade, privacy, ugc), read into a {@link DynamicEvent}. */
    @GET("/atlasapi/init/dynamic")
    Observable<DynamicEvent> fetchModules();
}
