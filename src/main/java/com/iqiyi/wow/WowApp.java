/*
 * Application entry class that passes its settings to TinkerApplication, naming WowAppLike as the
 * delegate class and TinkerLoader as the loader class.
 */
package com.iqiyi.wow;

import com.tencent.tinker.loader.app.TinkerApplication;

public class WowApp extends TinkerApplication {
    public WowApp() {
        super(
                3,
                "com.iqiyi.wow.WowAppLike",
                "com.tencent.tinker.loader.TinkerLoader",
                false
        );
    }
}
