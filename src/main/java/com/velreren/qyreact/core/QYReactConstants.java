/*
 * Shared constants for the React Native layer: bundle keys and file names, path prefixes, argument
 * and preference keys, and platform and app identifiers.
 */
package com.velreren.qyreact.core;

/**
 * RN常量值类
 */
public class QYReactConstants {
    public static String ASSETS_PREFIX = "assets://";
    public static String BUNDLE_SUFFIX = ".bundle";
    public static String COMMON_BUNDLE_NAME = "index.android.js";
    public static int CRASH_LIMIT = 1;
    public static String FILE_PREFIX = "file://";
    /**
     * Keys taken from BizId use the enum constant's name(), so renaming a constant changes the key
     * string; for example BizId.base yields "base".
     */
    public static String KEY_ACTIVITYCENTER = BizId.rnactivitycenter.name();
    public static String KEY_BASE = BizId.base.name();
    public static String KEY_BASELINE = BizId.rnbaseline.name();
    public static String KEY_BASELINE_WEB = BizId.rnbaseline4web.name();
    public static String KEY_CARD_V3 = BizId.rncardv3.name();
    public static String KEY_COMIC = BizId.rncomic.name();
    public static String KEY_GAMELIVE = BizId.rngamelive.name();
    /**
     * Unlike its neighbours, this key is a literal string rather than an enum constant name.
     */
    public static String KEY_KALEIDOSCOPE = "kaleidoscope";
    public static String KEY_MALL = BizId.rnmall.name();
    public static String KEY_PAOPAO = BizId.rnpaopao.name();
    /**
     * The bundle names are computed once, at class initialisation, from the KEY_ fields; because
     * the fields are static but not final, a later assignment to a KEY_ field does not change the
     * bundle name derived from it.
     */
    public static String BUNDLE_ACTIVITYCENTER = (KEY_ACTIVITYCENTER + ".bundle");
    public static String BUNDLE_BASE = (KEY_BASE + ".bundle");
    public static String BUNDLE_BASELINE = (KEY_BASELINE + ".bundle");
    /**
     * The web baseline file ends in .js, while every other bundle name here ends in .bundle.
     */
    public static String BUNDLE_BASELINE_WEB = (KEY_BASELINE_WEB + ".js");
    public static String BUNDLE_CARD_V3 = (KEY_CARD_V3 + ".bundle");
    public static String BUNDLE_COMIC = (KEY_COMIC + ".bundle");
    public static String BUNDLE_GAMELIVE = (KEY_GAMELIVE + ".bundle");
    public static String BUNDLE_LIGHTNING = (BizId.rnlightning.name() + ".bundle");
    public static String BUNDLE_MALL = (KEY_MALL + ".bundle");
    public static String BUNDLE_MIHO = (BizId.rnmiho.name() + ".bundle");
    public static String BUNDLE_PAOPAO = (KEY_PAOPAO + ".bundle");
    public static String KEY_REACT_FRAGMENT_DATA = "KEY_ORIGIN_DATA_JSON";
    public static String KEY_REACT_FRAGMENT_TITLT = "KEY_ORIGIN_TITLE";
    public static String KEY_REACT_IS_XINYING = "KEY_IS_XIN_YING";
    public static String KEY_XINYING = "xinying";
    public static String PLATFORM_ID_BASELINE = "10";
    public static String PLATFORM_ID_PPS = "5";
    public static String RN_APP_VERSION = "rn_app_version";
    public static String RN_BUNLDE_LOAD_MODE = "rn_bundle_load_mode";
    public static String RN_CRASH_KEY = "rncrash";
    public static String SP_KEY_RN_AD_VIDEO_AUTO_PLAY = "sp_key_rn_ad_video_auto_play";
    public static String SP_KEY_RN_BUNLDE_LOAD_MODE = "sp_key_rn_bundle_load_mode";
    public static String APP_IQIYI="iqiyi";
    public static String APP_PPS = "pps";
    public static boolean XY_IS_DEBUG = false;

    /**
     * The private constructor stops instantiation, so every member is used statically.
     */
    private QYReactConstants() {
    }
}
