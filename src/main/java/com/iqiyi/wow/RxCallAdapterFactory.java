/*
 * Retrofit asks this factory for each API method's return type. get inspects the raw type and its
 * type argument and builds an RxCallAdapter whose flags give the Rx type and how the response is
 * wrapped, and it returns null for types it does not handle.
 */
package com.iqiyi.wow;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Makes the app's API methods return RxJava types: Observable&lt;ApiResult&lt;T&gt;&gt; gives every
 * answer or failure as an ApiResult value, Observable&lt;Response&lt;T&gt;&gt; the raw response, any
 * other Observable&lt;T&gt; the body. Calls are executed on the thread that subscribes.
 */
public final class RxCallAdapterFactory extends CallAdapter.Factory {

    public static RxCallAdapterFactory create() {
        return new RxCallAdapterFactory();
    }

    private RxCallAdapterFactory() {
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        Class<?> rawType = getRawType(returnType);
        if (rawType == Completable.class) {
            // Completable carries no value, so it needs no type argument and reads the response as
            // Void.
            return new RxCallAdapter<>(Void.class, null, false, false, true, false, false, false, true);
        }
        boolean flowable = rawType == Flowable.class;
        boolean single = rawType == Single.class;
        boolean maybe = rawType == Maybe.class;
        if (rawType != Observable.class && !flowable && !single && !maybe) {
            // Returning null tells Retrofit to try the next registered adapter factory.
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            // A raw Observable gives no body type to convert to, so it fails when the API is set
            // up.
            throw new IllegalStateException(rawType.getSimpleName() + " return type must be parameterized");
        }
        Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
        Class<?> rawObservableType = getRawType(observableType);
        Type responseType = observableType;
        boolean wrapResult = false;
        boolean wrapBody = true;
        // For Observable<ApiResult<Foo>> the response type is Foo with wrapResult true, for
        // Single<Response<Foo>> it is Foo with both flags false, and for Observable<Foo> it stays
        // Foo with wrapBody true.
        if (rawObservableType == Response.class || rawObservableType == ApiResult.class) {
            if (!(observableType instanceof ParameterizedType)) {
                throw new IllegalStateException(rawObservableType.getSimpleName() + " must be parameterized");
            }
            responseType = getParameterUpperBound(0, (ParameterizedType) observableType);
            wrapResult = rawObservableType == ApiResult.class;
            wrapBody = false;
        }
        return new RxCallAdapter<>(responseType, null, false, wrapResult, wrapBody, flowable, single, maybe, false);
    }
}
