package com.iqiyi.psdk.base;

/**
 * The passport base: reaches the registry of the half-screen pages now open.
 */
public class PsdkBase {
    private static final PsdkBase INSTANCE = new PsdkBase();

    public static PsdkBase getInstance() {
        return INSTANCE;
    }

    public PsdkContext.CallbackManager getActivityRegistry() {
        return PsdkContext.getInstance().getCallbackManager();
    }

    /** Signs the user out, here and on the server (action 2620). */
    public static void logout() {
        com.iqiyi.passportsdk.LoginResultHolder.logout();
    }

    /** Opens the account screen over the page (action 262). */
    public static void openPage(android.app.Activity activity) {
        com.iqiyi.router.LoginPageLauncher.launch(activity, 1);
    }

    /** The same registry, under the name that the half-screen sign-in page uses. */
    public PsdkContext.CallbackManager getActivityStack() {
        return getActivityRegistry();
    }
}
