package org.velreren.video.module.api.qypage;

import android.support.annotation.Keep;

import org.velreren.annotation.module.v2.ModuleApi;

/**
 * Module qypage: the card pages' module. Reached by API through the v2 ModuleManager.
 */
@ModuleApi(id = 0x05800000, name = "qypage")
@Keep
public interface IQYPageApi {
    /** Whether the app was started hot (brought back from the background) rather than cold. */
    boolean isHotLaunch();
}
