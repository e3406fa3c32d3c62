/*
 * Registers event subscribers at startup by calling four registrars in order; the last two receive
 * the application context and process name, and the first two take no arguments.
 */
package org.velreren.video.module;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public class GlobalSubscriberAutoRegister {
    public static void registerSubscribers(Context app, String processName) {
        LoginResultHolder.registerSubscribers();
        CardViewComponent.registerSubscribers();
        PrimarySubscriberRegister.registerSubscribers(app, processName);
        SecondarySubscriberRegister.registerSubscribers(app, processName);

    }
    
}
