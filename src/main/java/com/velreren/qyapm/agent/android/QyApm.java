package com.velreren.qyapm.agent.android;

import android.content.Context;

import org.velreren.context.QyContext;

/**
 * The app performance monitor's access to the application.
 */
public class QyApm {

    public static Context getContext() {
        return QyContext.getAppContext();
    }
}
