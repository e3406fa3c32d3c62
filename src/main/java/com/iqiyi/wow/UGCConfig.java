/*
 * Holds video-creation settings in the setting shared preferences from SPKit. The update methods
 * write server values under fixed keys, and the getters read them back with defaults when nothing
 * was stored. createStartInfo combines the stored minimum and maximum shot times with the library
 * path and version from UGCBridge. sourceTag and sourceId are static state set together by
 * setSource.
 */
package com.iqiyi.wow;

import android.util.Log;

import com.iqiyi.news.videougc.common.bean.VideoUGCStartInfo;
import com.iqiyi.news.videougc.common.bridge.UGCBridge;
import com.iqiyi.spkit.SPKit;

import java.io.File;
import java.util.List;

import venus.DynamicBean;
import venus.UGCEntity;
import venus.UGCStaticEntity;

public class UGCConfig {

    /**
     * volatile, so a write from one thread is seen by readers on other threads. setSource writes
     * the two fields one after the other.
     */
    public static volatile String sourceTag = "";
    public static volatile int sourceId = 0;

    /**
     * Reads the shot times from preferences at call time, so it reflects the latest
     * updateUgcConfig.
     */
    public static VideoUGCStartInfo createStartInfo(String picGUid) {
        return new VideoUGCStartInfo(picGUid,
                getMinShotTime(),
                getMaxShotTime(),
                UGCBridge.getLibMtcnnPath(),
                UGCBridge.getLibMtcnnVersion());
    }

    public static void setSource(String source, int type) {
        sourceTag = source;
        sourceId = type;
    }

    public static void updateUgcStaticConfig(List<String> ugcStaticKeys) {

        try {
            UGCStaticEntity ugcStaticEntity = DynamicBean.getUGCStaticEntity(ugcStaticKeys);

            // The cut range is stored only when present, positive and strictly ordered. For
            // example, min 3000 and max 60000 are written, while min 0, or min equal to max,
            // leaves the stored values, and so the 5000/180000 defaults, untouched.
            if (ugcStaticEntity == null
                    || ugcStaticEntity.cutTimeRange == null
                    || ugcStaticEntity.cutTimeRange.min == null
                    || ugcStaticEntity.cutTimeRange.max == null
                    || ugcStaticEntity.cutTimeRange.min >= ugcStaticEntity.cutTimeRange.max
                    || ugcStaticEntity.cutTimeRange.min<=0) {
                return;
            }

            SPKit.getInstance()
                    .getSettingSharedPrefs().putLong("LONG_UGC_MIN_CUT_TIME",
                    ugcStaticEntity.cutTimeRange.min);
            SPKit.getInstance()
                    .getSettingSharedPrefs().putLong("LONG_UGC_MAX_CUT_TIME",
                    ugcStaticEntity.cutTimeRange.max);
            Log.d("UGCConfig","update ugcstatic, minCutTime:"
                +ugcStaticEntity.cutTimeRange.min+", maxCutTime:"
                +ugcStaticEntity.cutTimeRange.max);
        } catch (Throwable throwable) {
            Log.w("UGCConfig", "update ugcstatic config err", throwable);
        }
    }

    public static void updateUgcConfig(UGCEntity ugcEntity) {
        if (ugcEntity == null) {
            return;
        }
        // The enable flag and shot times are written on every call. The upload range is written
        // only when uploadTimeRange is present; otherwise earlier upload values remain.
        SPKit.getInstance().getSettingSharedPrefs()
                .putBoolean("BOOL_UGC_ENABLE", ugcEntity.isEnable());
        SPKit.getInstance().getSettingSharedPrefs().putLong("LONG_UGC_MIN_SHOT_TIME",
                ugcEntity.getMin());
        SPKit.getInstance().getSettingSharedPrefs().putLong("LONG_UGC_MAX_SHOT_TIME",
                ugcEntity.getMax());
        if(ugcEntity.uploadTimeRange!=null){
            SPKit.getInstance().getSettingSharedPrefs().putLong("LONG_UGC_MIN_UPLOAD_TIME",
                    ugcEntity.uploadTimeRange.min);
            SPKit.getInstance().getSettingSharedPrefs().putLong("LONG_UGC_MAX_UPLOAD_TIME",
                    ugcEntity.uploadTimeRange.max);
        }
    }

    /**
     * Defaults to enabled until a config has been stored.
     */
    public static boolean isUgcEnabled() {
        return SPKit.getInstance().getSettingSharedPrefs().getBoolean("BOOL_UGC_ENABLE",
                true);
    }

    /**
     * This and the getters below fall back to 5000 for minimums, 90000 for the maximum shot time,
     * and 180000 for the maximum upload and cut times when their key has not been written.
     */
    public static long getMinShotTime() {
        return SPKit.getInstance().getSettingSharedPrefs().getLong("LONG_UGC_MIN_SHOT_TIME",
                5000L);
    }

    public static long getMaxShotTime() {
        return SPKit.getInstance().getSettingSharedPrefs().getLong("LONG_UGC_MAX_SHOT_TIME",
                90000L);
    }

    public static long getMinUploadTime() {
        return SPKit.getInstance().getSettingSharedPrefs()
                .getLong("LONG_UGC_MIN_UPLOAD_TIME", 5000L);
    }

    public static long getMaxUploadTime() {
        return SPKit.getInstance().getSettingSharedPrefs()
                .getLong("LONG_UGC_MAX_UPLOAD_TIME", 180000L);
    }

    public static long getMinCutTime(){
        return SPKit.getInstance().getSettingSharedPrefs()
                .getLong("LONG_UGC_MIN_CUT_TIME", 5000L);
    }

    public static long getMaxCutTime(){
        return SPKit.getInstance().getSettingSharedPrefs()
                .getLong("LONG_UGC_MAX_CUT_TIME", 180000L);
    }
    /**
     * Builds the path of the ffmpeg library inside the app's native library directory. It does not
     * check that the file exists.
     */
    public static String getFfmpegLibPath(){
        String path = AppContext.getInstance().getApplicationInfo().nativeLibraryDir
                +File.separator+"libffmpeg-armv7-neon.so";
        return path;
    }
}
