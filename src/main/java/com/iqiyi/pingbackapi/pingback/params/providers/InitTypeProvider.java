package com.iqiyi.pingbackapi.pingback.params.providers;

import android.content.Intent;
import android.net.Uri;

/**
 * How the app was last opened, for the app-open pingback: the "inittype" that an opening link
 * names, else "scheme" for any link.
 */
public class InitTypeProvider {

    private static volatile String initType = "";

    public static void updateInitType(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) {
            return;
        }
        String named = data.isHierarchical() ? data.getQueryParameter("inittype") : null;
        initType = named != null && !named.isEmpty() ? named : "scheme";
    }
}
