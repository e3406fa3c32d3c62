package org.velreren.basecore.context;

import android.content.Context;

/**
 * The base layer's application context under the name that the capture pages import; see
 * {@link org.velreren.basecore.config.BaseCoreSwitches}.
 */
public class BaseCoreSwitches {

    public static Context appContext = org.velreren.basecore.config.BaseCoreSwitches.appContext;
}
