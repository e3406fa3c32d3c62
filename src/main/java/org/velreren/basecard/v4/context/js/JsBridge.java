package org.velreren.basecard.v4.context.js;

/** Calls into a card page's scripts. */
public interface JsBridge {

    /** Calls className.fun(params...); each param must already be a JS literal. */
    void callFunction(String className, String fun, String... params);

    /** Calls the function expression fun with params. */
    void callbackJs(String fun, String... params);
}
