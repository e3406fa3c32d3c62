package org.velreren.video.module.splashscreen;

/**
 * The page that shows the splash screen.
 */
public interface SplashScreenHost {
}
