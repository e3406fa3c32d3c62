package org.velreren.video.navigation.reddot;

import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

/**
 * Whether the navigation bar shows the red dot on the service tab, kept in preferences.
 */
public class NavigationReddotHelper {

    static final String KEY_SHOW_SERVICE_REDDOT = "navigation_show_service_reddot";

    public static void setShowServiceReddot(boolean show) {
        SharedPreferencesFactory.set(QyContext.getAppContext(), KEY_SHOW_SERVICE_REDDOT, show);
    }
}
