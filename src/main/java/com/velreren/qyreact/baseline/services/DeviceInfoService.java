package com.velreren.qyreact.baseline.services;

import android.content.Context;

import org.velreren.context.QyContext;

/**
 * The device id and channel that the React pages' qos reports carry.
 */
public class DeviceInfoService {

    public static String getQiyiId(Context context) {
        return QyContext.getQiyiId(context);
    }

    public static String getChannel() {
        return QyContext.getAppChannelKey();
    }
}
