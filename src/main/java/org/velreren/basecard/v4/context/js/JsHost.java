package org.velreren.basecard.v4.context.js;

/** The page that a JS engine runs for; told when the engine has gone. */
public interface JsHost {

    void onDestroy();
}
