/*
 * Saves and reads the home page's selected tab index, kept as a string preference.
 */
package org.velreren.video.homepage.category.utils;

import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

/** The home page's selected channel tab, kept in the preferences. */
public class CategoryUtils {
    static final String KEY_SELECTED_TAB = "home_selected_tab";

    public static void saveSelectedTab(String tab) {
        SharedPreferencesFactory.set(QyContext.getAppContext(), KEY_SELECTED_TAB, tab);
    }

    /**
     * Falls back to 0 when nothing is saved or the saved text is not a number, such as "abc".
     */
    public static int getSelectedTab() {
        try {
            return Integer.parseInt(SharedPreferencesFactory.get(QyContext.getAppContext(), KEY_SELECTED_TAB, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
