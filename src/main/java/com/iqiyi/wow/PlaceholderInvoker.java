package com.iqiyi.wow;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 反射调用接口方法并自动订阅，
 * 返回的对象仅为占位符，对其订阅会抛出异常
 */
public class PlaceholderInvoker implements ApiExecutor {

    private final String tag = PlaceholderInvoker.class.getSimpleName();

    /**
     * The interface method must return an Observable, or the cast throws. The real request is subscribed
     * here with BaseEventSubscriber, so its results reach listeners only as events.
     */
    @Override
    public Observable execute(ApiRequest apiRequest) throws IllegalAccessException, InvocationTargetException {
        Method method = apiRequest.getMethod();
        Object target = apiRequest.getTarget();
        Object[] args = apiRequest.getArgs();
        Observable targetObservable = (Observable) method.invoke(target, args);
        targetObservable
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseEventSubscriber());
        // Callers must ignore this return value because the real request is already running.
        return Observable.just("此Observable为占位符，可以忽略，此接口方法已经自动订阅及发送事件").doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                throw new IllegalAccessException("此接口返回值无效,已经自动发送Event,无需subscribe");
            }
        });
    }

}
