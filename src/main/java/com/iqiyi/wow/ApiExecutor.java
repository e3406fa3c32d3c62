/*
 * Contract for running a built ApiRequest and returning the Observable that the proxied interface
 * method hands back.
 */
package com.iqiyi.wow;

import java.lang.reflect.InvocationTargetException;

import io.reactivex.Observable;

public interface ApiExecutor {
    /**
     *
     * @param request  将一个个最终的网络请求交给executor分别执行,在apiClient由proxy分发
     */
    Observable execute(ApiRequest request) throws IllegalAccessException, InstantiationException, InvocationTargetException;
}
