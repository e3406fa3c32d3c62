/*
 * Wraps each Retrofit response in an ApiResult tagged with the response Type. An upstream error
 * becomes a normal ApiResult item followed by onComplete. Downstream therefore sees onError only
 * if its own onNext throws while taking that error item.
 */
package com.iqiyi.wow;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Type;

import retrofit2.Response;

final class ResultObservable<T> extends Observable<ApiResult<T>> {
  private final Observable<Response<T>> source;
  private final Type type;

  ResultObservable(Observable<Response<T>> source, Type type) {
    this.source = source;
    this.type = type;
  }

  @Override protected void subscribeActual(Observer<? super ApiResult<T>> observer) {
    source.subscribe(new ResultObserver<T>(observer, type));
  }

  static class ResultObserver<R> implements Observer<Response<R>> {
    private final Observer<? super ApiResult<R>> downstream;
    private final Type type;

    ResultObserver(Observer<? super ApiResult<R>> observer, Type type) {
      this.downstream = observer;
      this.type = type;
    }

    /**
     * For example, an UnknownHostException from the call arrives as an ApiResult with a null
     * response and the error set. A BaseEventSubscriber then reports it as a failed event with
     * code 2.
     */
    @Override public void onError(Throwable t) {
      try {
        downstream.onNext(ApiResult.forError(t, type));
      } catch (Throwable t2) {
        try {
          downstream.onError(t2);
        } catch (Throwable t3) {
          Exceptions.throwIfFatal(t3);
          RxJavaPlugins.onError(new CompositeException(t2, t3));
        }
        return;
      }
      downstream.onComplete();
    }

    public void onNext(Response<R> response) {
      downstream.onNext(ApiResult.forResponse(response, type));
    }

    @Override public void onComplete() {
      downstream.onComplete();
    }

    @Override public void onSubscribe(Disposable disposable) {
      downstream.onSubscribe(disposable);
    }
  }
}
