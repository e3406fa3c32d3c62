/*
 * Adapts a Retrofit Call into an Observable that runs the request asynchronously with enqueue.
 * Each subscriber gets its own clone of the call and one CallEnqueueDisposable, which is both the
 * subscriber's Disposable and the call's Callback. Disposing cancels the call, and a canceled call
 * suppresses every later callback. A response is emitted as one item followed by onComplete; a
 * failure becomes onError.
 */
package com.iqiyi.wow;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.plugins.RxJavaPlugins;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class CallEnqueueObservable<T> extends Observable<Response<T>> {
  private final Call<T> call;

  CallEnqueueObservable(Call<T> call) {
    this.call = call;
  }

  @Override protected void subscribeActual(Observer<? super Response<T>> observer) {
    // Since Call is a one-shot type, clone it for each new observer.
    Call<T> call = this.call.clone();
    CallEnqueueDisposable<T> disposable = new CallEnqueueDisposable<>(call, observer);
    // onSubscribe comes before enqueue, so the observer can dispose, and thus cancel, before any
    // callback fires.
    observer.onSubscribe(disposable);
    call.enqueue(disposable);
  }

  static final class CallEnqueueDisposable<T> implements Disposable, Callback<T> {
	  /**
	   * Per-subscription flag that tells the catch block whether the throw came from onComplete
	   * rather than onNext.
	   */
	  boolean completed = false;
    private final Call<?> call;
    private final Observer<? super Response<T>> observer;

    CallEnqueueDisposable(Call<?> call, Observer<? super Response<T>> observer) {
      this.call = call;
      this.observer = observer;
    }

    @Override public void dispose() {
      call.cancel();
    }

    @Override public boolean isDisposed() {
      return call.isCanceled();
    }

    @Override public void onFailure(Call<T> call, Throwable t) {
      if (call.isCanceled()) return;

      try {
        observer.onError(t);
      } catch (Throwable inner) {
        Exceptions.throwIfFatal(inner);
        RxJavaPlugins.onError(new CompositeException(t, inner));
      }
    }

    @Override public void onResponse(Call<T> call, Response<T> response) {
      if (call.isCanceled()) return;

      try {
        observer.onNext(response);

        // A dispose from inside onNext cancels the call, and onComplete is then skipped.
        if (!call.isCanceled()) {
          completed = true;
          observer.onComplete();
        }
      } catch (Throwable t) {
        // Only error if observer threw. Any other cancelation is an RxJava implementation error.
        if (completed) {//onComplete 已经抛出异常 不能再回调 onError
          RxJavaPlugins.onError(t);
        } else if (!call.isCanceled()) {
          try {
            observer.onError(t);
          } catch (Throwable inner) {
            Exceptions.throwIfFatal(inner);
            RxJavaPlugins.onError(new CompositeException(t, inner));
          }
        }
      }
    }
  }
}
