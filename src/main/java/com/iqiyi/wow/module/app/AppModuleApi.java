package com.iqiyi.wow.module.app;

/**
 * What the app's own module ("wowapp") offers on the module bus.
 */
public interface AppModuleApi {
    void test(AppExBean bean);
}
