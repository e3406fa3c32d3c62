// Stand-in for the IM SDK's service binder (the long-lived IM connection, whose server is not
// here): tells the app's callback when the service is ready.
package com.iqiyi.hcim.service;

public class IMBinder {
    public interface ImServiceCallback {
        void onInitComplete();
    }

    private ImServiceCallback callback;

    public void setImServiceCallback(ImServiceCallback callback) {
        this.callback = callback;
    }

    public void onInitComplete() {
        if (callback != null) {
            callback.onInitComplete();
        }
    }
}
