/*
 * Adapts a Retrofit Call into an Observable that runs it synchronously with execute on the
 * subscribing thread. Each subscriber clones the call and receives a CallDisposable that cancels
 * it. It then gets the response and onComplete, or onError when execute or onNext throws. Nothing
 * is emitted once the call has been canceled.
 */
package com.iqiyi.wow;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.plugins.RxJavaPlugins;

import retrofit2.Call;
import retrofit2.Response;

final class CallExecuteObservable<T> extends Observable<Response<T>> {
  private final Call<T> call;

  CallExecuteObservable(Call<T> call) {
    this.call = call;
  }



  @Override 
  protected void subscribeActual(Observer<? super Response<T>> observer) {
    // Since Call is a one-shot type, clone it for each new observer.
    Call<T> call = this.call.clone();
    observer.onSubscribe(new CallDisposable(call));
    boolean completed = false;
    try {
      Response<T> response = call.execute();
      // Disposing during the blocking execute cancels the call, so its response is dropped.
      if (!call.isCanceled()) {
        observer.onNext(response);
      }
      if (!call.isCanceled()) {
        completed = true;
        observer.onComplete();
      }
    } catch (Throwable t) {
      // Fatal errors such as VirtualMachineError are rethrown before any routing.
      Exceptions.throwIfFatal(t);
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

  static final class CallDisposable implements Disposable {
    private final Call<?> call;

    CallDisposable(Call<?> call) {
      this.call = call;
    }

    @Override public void dispose() {
      call.cancel();
    }

    @Override public boolean isDisposed() {
      return call.isCanceled();
    }
  }
}
