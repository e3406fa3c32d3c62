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

    /** The same registry, under the name that the half-screen sign-in page uses. */
    public PsdkContext.CallbackManager getActivityStack() {
        return getActivityRegistry();
    }
}
