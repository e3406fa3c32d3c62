package org.velreren.video.module.api;

/**
 * Told by the splash_screen module how the splash screen goes.
 */
public interface ISplashCallback {
}
