package org.velreren.video.module.splashscreen;

/**
 * Follows the lifecycle of a {@link SplashScreenHost} for the splash_screen module.
 */
public interface SplashLifecycleObserver {
}
