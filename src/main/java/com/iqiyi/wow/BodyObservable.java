package com.iqiyi.wow;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Emits only the body of a successful response; a non-successful response becomes an HttpException
 * passed to the downstream's a(Throwable) instead of a value.
 */
final class BodyObservable<T> extends Observable<T> {
  private final Observable<Response<T>> source;

  BodyObservable(Observable<Response<T>> source) {
    this.source = source;
  }

  @Override protected void a(Observer<? super T> observer) {
    source.b(new BodyObserver<T>(observer));
  }

  static class BodyObserver<R> implements Observer<Response<R>> {
    private final Observer<? super R> downstream;
    /**
     * Set once an HTTP failure has been forwarded; after that, completion is dropped and any
     * further error goes to RxJavaPlugins.
     */
    private boolean terminated;

    BodyObserver(Observer<? super R> observer) {
      this.downstream = observer;
    }

    @Override public void a(Throwable e) {
      if (!terminated) {
        downstream.a(e);
      } else {
        // This should never happen! onNext handles and forwards errors automatically.
        AssertionError broken = new AssertionError("This should never happen! Report as a bug with the full stacktrace.");
        broken.initCause(e);
        RxJavaPlugins.a(broken);
      }
    }

    public void a_(Response<R> response) {
      if (response.isSuccessful()) {
        downstream.a_(response.body());
      } else {
        // Set before forwarding so that a throwing downstream still leaves this observer
        // terminated.
        terminated = true;
        Throwable t = new HttpException(response);
        try {
          downstream.a(t);
        } catch (Throwable inner) {
          Exceptions.b(inner);
          RxJavaPlugins.a(new CompositeException(t, inner));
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
