/*
 * Keeps a static, append-only list of React package providers.
 */
package com.velreren.qyreact.modules;

import java.util.ArrayList;
import java.util.List;

public class QYReactPackageManager {
    static List<IQYReactPackageProvider> providers;
    public static List<IQYReactPackageProvider> getProvider() {

        return providers;
    }

    /**
     * Appends rather than replaces, and creates the list on first use; before that, getProvider
     * returns null.
     */
    public static void setProvider(IQYReactPackageProvider provider) {
        if (providers == null) {
            providers = new ArrayList<IQYReactPackageProvider>();
        }
        providers.add(provider);
    }
}
