package org.velreren.basecard.v3.page;

/** How a page tells its activity that it can (or no longer can) be shared. */
public interface PageShareContract {
    interface Callback<T> {
        void onShareCleared();

        void onShareReady(T shareBean);
    }
}
