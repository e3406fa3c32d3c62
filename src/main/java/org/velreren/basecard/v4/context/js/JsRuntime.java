package org.velreren.basecard.v4.context.js;

import android.app.Activity;

/** A JS engine that a card page's scripts run in. */
public interface JsRuntime {

    interface JsRuntimeInitCallback {
        void onInitFinished(boolean success);
    }

    void init(Activity activity, JsHost host, JsRuntimeInitCallback callback);

    void evaluate(String script);

    void destroy();
}
