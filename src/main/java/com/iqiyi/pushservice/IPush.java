/*
 * Lets the app turn logging and notifications on or off, initialise with its BasicPushParam,
 * choose channels by PushType, start and stop the work, set a listener and read getIqiyiToken's
 * token.
 */
package com.iqiyi.pushservice;

import android.content.Context;

import java.util.List;

/**
 * The phone makers' push channels as the app drives them.
 */
public interface IPush {

    void debuggable(boolean debugEnable);

    void enableNotification(boolean notificationEnabled);

    String getIqiyiToken(Context context);

    List<PushType> getPushType();

    void init(Context context, BasicPushParam basicPushParams);

    void setPECListener(Object listener);

    void setPushType(List<PushType> pushTypes);

    void startWork(Context context);

    void stopWork();
}
