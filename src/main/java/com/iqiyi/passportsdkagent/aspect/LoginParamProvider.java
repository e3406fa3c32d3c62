package com.iqiyi.passportsdkagent.aspect;

import android.content.Context;

/**
 * A screen part whose methods may need a login: it gives the context to show the login in and the
 * page statistics of the request.
 */
public interface LoginParamProvider {
    Context getContext();

    String getRpage();

    String getCe();
}
