/*
 * Wires the app into a passport facade and answers the passport's requests back to the host app.
 * The static initPassport builds one PassportConfig from this package's providers (parameters,
 * HTTP sender, user store, UI config, logger) plus a new GphoneClient, initialises PassportFacade,
 * then requests a fingerprint, adds the callback relay and registers three modules. Once
 * registered, the passport calls back into the client for web pages, pingbacks, share results and
 * its listener and SDK-login objects. Most other hooks return fixed answers or only log.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import org.velreren.basecore.constant.ApplicationContext;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;

public class GphoneClient implements PassportClient {
    /**
     * One listener and one SdkLogin are created per client; listener() and sdkLogin() return these
     * same instances on every call.
     */
    private final ClientListenerImpl gphoneListener = new ClientListenerImpl();
    private final SdkLoginImpl gphoneSdkLogin = new SdkLoginImpl();

    /**
     * Each call builds a fresh GphoneClient, and that new object, not any caller, is the client
     * placed in the config.
     */
    public static void initPassport(Context appContext) {
        GphoneClient gphone = new GphoneClient();
        PassportConfig config = new PassportConfig.Builder()
                .paramProvider(new PassportParamProvider())
                .requestSender(new GphoneHttpProxy())
                .userInfoSource(new UserInfoProvider(appContext))
                .client(gphone)
                .logger(new LoggerImpl())
                .uiConfig(new PassportUiConfig())
                .build();
        // PassportFacade must be initialised first, because getFingerPrint reads its context from
        // PassportFacade.getContext() on the next line.
        PassportFacade.init(appContext, config);

        gphone.getFingerPrint();
        PassportFacade.addCallback(new PassportCallbackImpl());
        // The three modules are registered only after init and after the callback is added.
        PassportFacade.registerModule(AppModule.class);
        PassportFacade.registerModule(LoginModule.class);
        PassportFacade.registerModule(WebModule.class);
    }

    @Override
    public void clientAction(Bundle bundle) {
        // A null bundle, or a missing or empty "action", does nothing; any action other than the
        // two cases below is also ignored.
        if (bundle != null) {
            String action = bundle.getString("action");
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "transition":
                        // Opens a fixed page with a null title; no bundle values are read for this
                        // case.
                        jump2Webview(null,"http://m.vendor.example/m5/security/transition.html?isHideNav=1&f=VERIFYID", false);
                        break;
                    case "webview":
                        // Title and URL come straight from the bundle, so a missing key passes
                        // null through to the launcher.
                        jump2Webview(bundle.getString("title"), bundle.getString("url"), true);
                        break;
                }
            }
        }
    }

    private void jump2Webview(String title, String jumpUrl, boolean shouldHideNav) {
        // Opens the page with the application-wide context from ApplicationContext.app, not an
        // activity.
        WebViewLauncher.open(ApplicationContext.app, jumpUrl, title);
    }

    @Override
    public boolean isTaiwanMode() {
        return false;
    }

    @Override
    public void startOnlineServiceActivity(Activity activity) {
        // Opens a fixed customer-service page whose title is the literal "在线客服" (online customer
        // service).
        jump2Webview("在线客服", "http://cserver.vendor.example/mobile/app.html", false);
    }

    @Override
    public boolean isMainlandIP() {
        return true;
    }

    @Override
    public void sendFeedback(Context context, String ctype, String jsonStr) {
        // Only writes a debug log line; the context, ctype and JSON payload are not sent anywhere.
        DebugLog.log("MPassportClient", "feedback");
    }

    @Override
    public ClientListener listener() {
        return gphoneListener;
    }

    @Override
    public void pingback(String url) {
        // Wraps the raw URL in a Pingback and hands it to PingbackSender.
        PingbackSender.send(Pingback.createForUrl(url));
    }

    @Override
    public void handleWeixinShareResp(int errCode) {
        // Forwards the share error code unchanged to ShareActivity.finishShare.
        ShareActivity.finishShare(errCode);
    }

    @Override
    public void handleWeixinShareReq(String pluginId) {

    }

    @Override
    public void showBillboard(Activity activity) {

    }

    @Override
    public void getSNSBindList(Context context, Handler handler) {

    }

    @Override
    public void initPassport() {
        // Delegates to the static initPassport with AppEnv.appContext, which builds a new client
        // rather than using this instance.
        initPassport(com.iqiyi.wow.AppEnv.appContext);
    }

    @Override
    public SdkLogin sdkLogin() {
        return gphoneSdkLogin;
    }

    public void showTipsDialog(Activity activity, String agreementTxt, int checked) {

    }

    @Override
    public void getFingerPrint() {
        // Queries the fingerprint module with request code 104, using the context held by
        // PassportFacade.
        FingerPrintExBean bean = new FingerPrintExBean(104);
        bean.context = PassportFacade.getContext();
        // Both outcomes only log; the returned code on success is not stored.
        bean.callback = new StatusListener() {
            @Override
            public void onSuccess(String code) {
                AppLogger.info("GphoneClient", "[FingerPrint] getFingerPrint success!");
            }

            @Override
            public void onFailure(String msg) {
                AppLogger.debug("GphoneClient", "[FingerPrint] getFingerPrint failed!");
            }
        };
        // The query's return value is discarded; results, if any, arrive through the callback
        // above.
        ModuleManager.getInstance().getFingerprintModule().query(bean);
    }
}
