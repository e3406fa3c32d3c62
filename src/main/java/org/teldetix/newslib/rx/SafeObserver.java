package org.teldetix.newslib.rx;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An observer that does not let a failing handler break the stream: each value goes to a_ (by
 * default handleResponse), and an error, or an exception thrown while handling a value, goes to a
 * (by default handleError). It can dispose of its subscription.
 */
public class SafeObserver<T> implements Observer<T>, Disposable {
    private Disposable upstream;

    @Override
    public void onSubscribe(Disposable d) {
        upstream = d;
    }

    @Override
    public void onNext(T value) {
        try {
            a_(value);
        } catch (Throwable e) {
            a(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        a(e);
    }

    @Override
    public void onComplete() {
        onCompleted();
    }

    public void a_(T value) {
        handleResponse(value);
    }

    public void a(Throwable e) {
        handleError(e);
    }

    public void onCompleted() {
    }

    public void handleResponse(T value) {
    }

    public void handleError(Throwable e) {
    }

    @Override
    public void dispose() {
        if (upstream != null) {
            upstream.dispose();
        }
    }

    @Override
    public boolean isDisposed() {
        return upstream != null && upstream.isDisposed();
    }
}
