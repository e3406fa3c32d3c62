package org.velreren.basecore.constant;

import android.content.Context;

import org.velreren.context.QyContext;

/**
 * The application context, fixed when the class is first used.
 */
public class ApplicationContext {

    public static Context app = QyContext.getAppContext();
}
