/*
 * Invokes the proxied method reflectively on the Retrofit-created target. The returned Observable
 * then subscribes on, and delivers to observers on, RxJava's io scheduler.
 */
package com.iqiyi.wow;

import java.lang.reflect.InvocationTargetException;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class DefaultApiExecutor implements ApiExecutor {
    /**
     *
     * 添加线程调度
     * 针对具体一个ApiRequest的处理
     */
    @Override
    public Observable execute(ApiRequest request) throws IllegalAccessException, InvocationTargetException {
        Observable o = (Observable) request.getMethod().invoke(request.getTarget(),request.getArgs());
        return o.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }
}
