package com.iqiyi.wow;

import java.lang.reflect.Type;

import retrofit2.Response;

/**
 * Turns every outcome into an ApiResult value: an error from the source is delivered downstream as
 * a value followed by completion.
 */
final class ResultObservable<T> extends Observable<ApiResult<T>> {
  private final Observable<Response<T>> source;
  private final Type type;

  ResultObservable(Observable<Response<T>> source, Type type) {
    this.source = source;
    this.type = type;
  }

  @Override protected void a(Observer<? super ApiResult<T>> observer) {
    source.b(new ResultObserver<T>(observer, type));
  }

  static class ResultObserver<R> implements Observer<Response<R>> {
    private final Observer<? super ApiResult<R>> downstream;
    private final Type type;

    ResultObserver(Observer<? super ApiResult<R>> observer, Type type) {
      this.downstream = observer;
      this.type = type;
    }

    @Override public void a(Throwable t) {
      try {
        downstream.a_(ApiResult.forError(t, type));
      } catch (Throwable t2) {
        try {
          downstream.a(t2);
        } catch (Throwable t3) {
          Exceptions.b(t3);
          RxJavaPlugins.a(new CompositeException(t2, t3));
        }
        // Returns so completion is not signalled after an error.
        return;
      }
      downstream.onComplete();
    }

    public void a_(Response<R> response) {
      downstream.a_(ApiResult.forResponse(response, type));
    }

    @Override public void onComplete() {
      downstream.onComplete();
    }

    @Override public void onSubscribe(Disposable disposable) {
      downstream.onSubscribe(disposable);
    }
  }
}
