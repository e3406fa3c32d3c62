package org.velreren.video.mvp;

/** The presenter of a page: it works for the view that it is attached to. */
public class BasePresenter<V> {
    V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }
}
