/*
 * Turns a stream of Retrofit responses into a stream of their bodies. A 2xx response forwards its
 * body. Any other response ends the stream with an HttpException built from it, and the terminated
 * flag then swallows the upstream onComplete, so the observer sees only one terminal event.
 */
package com.iqiyi.wow;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.plugins.RxJavaPlugins;

import retrofit2.HttpException;
import retrofit2.Response;

final class BodyObservable<T> extends Observable<T> {
  private final Observable<Response<T>> source;

  BodyObservable(Observable<Response<T>> source) {
    this.source = source;
  }

  @Override protected void subscribeActual(Observer<? super T> observer) {
    source.subscribe(new BodyObserver<T>(observer));
  }

  static class BodyObserver<R> implements Observer<Response<R>> {
    private final Observer<? super R> downstream;
    private boolean terminated;

    BodyObserver(Observer<? super R> observer) {
      this.downstream = observer;
    }

    @Override public void onError(Throwable e) {
      if (!terminated) {
        downstream.onError(e);
      } else {
        // This should never happen! onNext handles and forwards errors automatically.
        AssertionError broken = new AssertionError("This should never happen! Report as a bug with the full stacktrace.");
        broken.initCause(e);
        RxJavaPlugins.onError(broken);
      }
    }

    public void onNext(Response<R> response) {
      if (response.isSuccessful()) {
        downstream.onNext(response.body());
      } else {
        // Set before onError, so a later onComplete is dropped and a later onError goes to
        // RxJavaPlugins instead of the observer.
        terminated = true;
        Throwable t = new HttpException(response);
        try {
          downstream.onError(t);
        } catch (Throwable inner) {
          // Fatal errors are rethrown. Others are reported together with the HttpException,
          // because the observer can't take another terminal call.
          Exceptions.throwIfFatal(inner);
          RxJavaPlugins.onError(new CompositeException(t, inner));
        }
      }
    }

    @Override public void onComplete() {
      if (!terminated) {
        downstream.onComplete();
      }
    }

    @Override public void onSubscribe(Disposable disposable) {
      downstream.onSubscribe(disposable);
    }
  }
}
