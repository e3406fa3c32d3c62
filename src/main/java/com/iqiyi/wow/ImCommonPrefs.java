/*
 * Gives one shared preference store over the file named "im_common_pref", which the holder class
 * creates on the first getInstance call.
 */
package com.iqiyi.wow;

public class ImCommonPrefs extends PreferenceStore {

    private ImCommonPrefs(String prefName) {
        super(prefName);
    }

    public static ImCommonPrefs getInstance() {
        return InstanceHolder.instance;
    }

    static class InstanceHolder {
        private static ImCommonPrefs instance = new ImCommonPrefs("im_common_pref");
    }
}
