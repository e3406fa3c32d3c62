/*
 * Reads and writes the UGC record settings in one private SharedPreferences file: filter indexes,
 * beauty level, and the beauty config stored as JSON via fastjson. Each getter falls back to 0 or
 * null when prefs is unavailable. Writes go through putInt2/putString2, which use apply().
 */
package com.iqiyi.wow;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.iqiyi.news.videougc.common.bean.BeautyBaseConfigEntity;

import java.lang.ref.SoftReference;

public class UgcPreferences {

    protected final String dialogStatusKey = "KEY_UGC_DIALOG_STATUS";
    protected final String recordFilterKey = "KEY_RECORD_FILTER_INDEX";
    protected final String editFilterKey = "KEY_EDIT_FILTER_INDEX";
    protected final String mopiLevelKey = "KEY_MOPI_LEVEL";
    protected final String beautyLevelKey = "KEY_BEAUTY_LEVEL";
    protected final String beautyConfigKey = "KEY_BEAUTY_CONFIG";

    static final class UgcPreferencesHolder {
        private static final UgcPreferences newInstance(Context context) {
            return new UgcPreferences(context);
        }
    }

    public static UgcPreferences getInstance(Context context) {
        // Despite the holder class, each call builds a new instance. All instances open the same
        // preferences file, so they see the same values.
        return UgcPreferencesHolder.newInstance(context);
    }

    protected SoftReference<Context> contextRef;
    protected SharedPreferences prefs;

    private UgcPreferences(Context context) {
        contextRef = new SoftReference<>(context);
        // The value of dialogStatusKey is used as the preferences file name. The context is read
        // from the SoftReference right after it is stored.
        prefs = contextRef.get().getSharedPreferences(dialogStatusKey, Context.MODE_PRIVATE);
    }

    public int getRecordFilterIndex() {
        // Returns 0 when nothing is stored or prefs is null. The same holds for the other int
        // getters.
        return  prefs != null ? prefs.getInt(recordFilterKey, 0) : 0;
    }

    public void setRecordFilterIndex(int index) {
        putInt2(recordFilterKey, index);
    }

    public int getEditFilterIndex() {
        return  prefs != null ? prefs.getInt(editFilterKey, 0) : 0;
    }

    public void setEditFilterIndex(int index) {
        putInt2(editFilterKey, index);
    }

    public int getBeautyLevel() {
        return  prefs != null ? prefs.getInt(beautyLevelKey, 0) : 0;
    }

    public void setBeautyLevel(int level) {
        putInt2(beautyLevelKey, level);
    }

    public BeautyBaseConfigEntity getBeautyConfig() {
        if (prefs == null) {
            return null;
        }
        BeautyBaseConfigEntity result = null;
        try {
            // A missing or empty string gives null, and so does any JSON parse failure, which is
            // swallowed.
            String configStr = prefs.getString(beautyConfigKey, "");
            if (!TextUtils.isEmpty(configStr)) {
                return JSON.parseObject(configStr, BeautyBaseConfigEntity.class);
            }
        } catch (Throwable e) {
        }
        return result;
    }

    public void saveBeautyConfig(BeautyBaseConfigEntity config) {
        // A null config is ignored, so the last saved config stays. Serialization errors are
        // swallowed.
        if (config == null) {
            return;
        }
        try {
            String configStr = JSON.toJSONString(config);
            putString2(beautyConfigKey, configStr);
        } catch (Throwable e){
        }
    }

    protected void putInt2(String key, int value) {
        if (prefs == null) {
            return;
        }
        // apply() updates the in-memory values at once and writes to disk asynchronously.
        prefs.edit().putInt(key, value).apply();
    }

    protected void putString2(String key, String value) {
        if (prefs == null) {
            return;
        }
        prefs.edit().putString(key, value).apply();
    }
}
