/*
 * Starts PPMessageService with an explicit intent built from the application context. Any
 * Exception thrown while starting is printed and swallowed, so start never fails its caller.
 */
package com.iqiyi.wow;

import android.content.Intent;

import com.iqiyi.x_imsdk.core.service.PPMessageService;

public class ServiceController {
    public static void start(){
        try {
            AppLog.debugTagged("ServiceController", "ServiceController start");
            startService2(new Intent(AppContexts.getContext(), PPMessageService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void startService2(Intent service) {
        AppContexts.getContext().startService(service);
    }
}
