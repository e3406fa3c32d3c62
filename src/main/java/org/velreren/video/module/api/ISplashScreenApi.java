/*
 * Declares the splash_screen module API as an interface whose 21 methods carry ids 1 to 21, each
 * used once, in declaration order. Every GET method returns a value (a boolean, a String or a
 * SplashLifecycleObserver), and every SEND method returns void. Callers read splash and ad state
 * through GET and trigger actions through SEND. The interface holds no state and no bodies;
 * whatever implements the ModuleApi id supplies the behaviour.
 */
package org.velreren.video.module.api;

import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.video.module.splashscreen.SplashLifecycleObserver;
import org.velreren.video.module.splashscreen.SplashScreenHost;

/**
 * The module id and name given here tag every method below, and each method's own id separates it
 * within this module.
 */
@ModuleApi(id = 138412032, name = "splash_screen")
public interface ISplashScreenApi {

    @Method(id = 1, type = MethodType.SEND)
    public void hotLaunchRegister();

    @Method(id = 2, type = MethodType.SEND)
    public void setCupidMaterial(int orderItemType);

    @Method(id = 3, type = MethodType.SEND)
    public void requestAdAndDownload();

    @Method(id = 4, type = MethodType.GET)
    public boolean isDownloadRecommendApp();

    @Method(id = 5, type = MethodType.SEND)
    public void setDownloadRecommendApp(boolean isDownloadRecommendApp);

    @Method(id = 6, type = MethodType.GET)
    public boolean isSelectedInstallIqiyi();

    @Method(id = 7, type = MethodType.SEND)
    public void performAdClick();

    @Method(id = 8, type = MethodType.SEND)
    public void notifyBootScreenSendInitLogin(int type);

    @Method(id = 9, type = MethodType.GET)
    public String getOrderItemId();

    @Method(id = 10, type = MethodType.SEND)
    public void removeCountdownMessage();

    /**
     * The only GET method here that takes an argument: a SplashScreenHost goes in and a
     * SplashLifecycleObserver comes back, while every other GET method takes no parameters.
     */
    @Method(id = 11, type = MethodType.GET)
    public SplashLifecycleObserver getWALifecycleObserver(SplashScreenHost host);

    @Method(id = 12, type = MethodType.GET)
    public boolean isAdFromHotLaunchShowing();

    @Method(id = 13, type = MethodType.SEND)
    public void preload();

    @Method(id = 14, type = MethodType.GET)
    public boolean isLoginGuideShow();

    @Method(id = 15, type = MethodType.SEND)
    public void requestLoginGuideRes();

    @Method(id = 16, type = MethodType.GET)
    public boolean isAdShowing();

    /**
     * registerSplashCallback and unregisterSplashCallback take the same ISplashCallback type, and
     * both are SEND methods with no result.
     */
    @Method(id = 17, type = MethodType.SEND)
    public void registerSplashCallback(ISplashCallback callback);

    @Method(id = 18, type = MethodType.SEND)
    public void unregisterSplashCallback(ISplashCallback callback);

    @Method(id = 19, type = MethodType.SEND)
    public void notifySplashFinished(int reason);

    @Method(id = 20, type = MethodType.SEND)
    public void ensureAdsClientInit();

    @Method(id = 21, type = MethodType.SEND)
    public void notifyAdStarted(String adId);
}
