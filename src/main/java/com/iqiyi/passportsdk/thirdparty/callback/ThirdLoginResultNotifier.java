package com.iqiyi.passportsdk.thirdparty.callback;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the end of a third-party sign-in page (Baidu login 2015, bind 2016) to whoever waits for
 * it, as an activity result would: resultCode -1 for success, 0 for cancel, another code for a
 * failure.
 */
public class ThirdLoginResultNotifier {

    public interface ResultListener {
        void onResult(int requestCode, int resultCode);
    }

    private static final ThirdLoginResultNotifier INSTANCE = new ThirdLoginResultNotifier();

    private final CopyOnWriteArrayList<ResultListener> listeners = new CopyOnWriteArrayList<>();

    public static ThirdLoginResultNotifier getInstance() {
        return INSTANCE;
    }

    public void addListener(ResultListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(ResultListener listener) {
        listeners.remove(listener);
    }

    public void notifyResult(int requestCode, int resultCode) {
        for (ResultListener listener : listeners) {
            listener.onResult(requestCode, resultCode);
        }
    }
}
