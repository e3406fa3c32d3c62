/*
 * Keeps the app's version name in shared preferences under a fixed key, and saveVersionMark writes
 * the current name there whenever mode is anything other than MODE_AGAIN; a single shared instance
 * is handed out by getInstance.
 */
package org.velreren.basecard.v4.utils;

import com.velreren.baselib.utils.app.ApkUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.velreren.basecard.common.statics.CardStatics;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public class DyncCardAppVerMarks {

    /**
     * Source-only marker grouping the int values that mode may take.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode{
        /**
         * 第一次安装
         */
        int MODE_NEW_INSTALL = 1;
        /**
         * 更新操作
         */
        int MODE_UPDATE = 2;
        /**
         * 版本没有更新，已经更新过一次的
         */
        int MODE_AGAIN = 3;
    }

    int mode = Mode.MODE_AGAIN;

    private DyncCardAppVerMarks() {
    }

    /**
     * Copies the holder's instance into the static field on the first call; loading InstanceHolder
     * at that point creates the object.
     */
    public static DyncCardAppVerMarks getInstance() {
        if (instance == null) {
            instance = InstanceHolder.INSTANCE;
        }
        return instance;
    }

    private static class InstanceHolder {

        static DyncCardAppVerMarks INSTANCE = new DyncCardAppVerMarks();
    }

    static DyncCardAppVerMarks instance;

    public void saveVersionMark() {
        if (isVersionChanged()) {
            String versionName = getCurrentVersionMark();
            SharedPreferencesFactory.set(CardStatics.getContext(), COMPARED_KEY_VERSION_MARK, versionName);
        }
    }

    public boolean isVersionChanged() {
        // first 会返回 true, only update and version changed return true!
        return mode != Mode.MODE_AGAIN;
    }

    public String getSavedVersionMark() {
        // Returns an empty string when no mark has been saved.
        return SharedPreferencesFactory.get(CardStatics.getContext(), COMPARED_KEY_VERSION_MARK, "");
    }

    String getCurrentVersionMark() {
        return String.valueOf(ApkUtil.getVersionName(CardStatics.getContext()));
    }

    private static final String COMPARED_KEY_VERSION_MARK = "app_version_mark_for_dynamic_card";
}
