/*
 * Decides whether the device runs MIUI by reading three build properties through BuildProperties
 * and caching the combined answer. Each getter creates a new BuildProperties, reads one key with
 * an empty default, and swallows IOException, so a failed read yields an empty string. isMIUI() is
 * synchronized and stores its result in the static Boolean. After the first call it returns the
 * stored value without reading the properties again. The device counts as MIUI only when all three
 * values are non-empty.
 */
package org.velreren.android.corejar.deliver.miui;

import android.text.TextUtils;

import com.velreren.baselib.utils.StringUtils;

import java.io.IOException;

/**
 * MIUI 工具类
 */
public class MIUIUtils {
    /** 缓存是否是MIUI系统 **/
    static Boolean isMIUI = null;
    /** miui 版本号 ro.build.version.incremental **/
    static String KEY_MIUI_VERSION;
    /** miui 版本号 ro.miui.ui.version.code **/
    static String KEY_MIUI_VERSION_CODE;
    /** miui 版本号 ro.miui.ui.version.name **/
    static String KEY_MIUI_VERSION_NAME;

    static {
	KEY_MIUI_VERSION = "ro.build.version.incremental";
	KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
	KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    }

    /**
     * 获取 miui 版本号 ro.build.version.incremental
     */
    public static String getKeyMiuiVersion() {
	// Starts empty so that a failed property read still returns an empty string.
	String _MiuiVersion = "";
	try {
	    BuildProperties _keys = BuildProperties.newInstance();
	    _MiuiVersion = _keys.getProperty(KEY_MIUI_VERSION, "");
	} catch (IOException e) {
	}
	// Only this getter passes its value through StringUtils.encoding; the code and name getters
	// return the raw property.
	return StringUtils.encoding(_MiuiVersion);
    }

    /**
     * 获取 miui 版本号 ro.miui.ui.version.code
     */
    public static String getKeyMiuiVersionCode() {
	String _MiuiVersionCode = "";
	try {
	    BuildProperties _keys = BuildProperties.newInstance();
	    _MiuiVersionCode = _keys.getProperty(KEY_MIUI_VERSION_CODE, "");
	} catch (IOException e) {
	}
	return _MiuiVersionCode;
    }

    /**
     * 获取 miui 版本号 ro.miui.ui.version.name
     */
    public static String getKeyMiuiVersionName() {
	String _MiuiVersionName = "";
	try {
	    BuildProperties _keys = BuildProperties.newInstance();
	    _MiuiVersionName = _keys.getProperty(KEY_MIUI_VERSION_NAME, "");
	} catch (IOException e) {
	}
	return _MiuiVersionName;
    }

    /**
     * 判断当前设备是不是MIUI系统
     * 
     * @return true|false
     */
    public static synchronized boolean isMIUI() {
	// The boxed Boolean stays null until the first computation, which lets the cache tell "not
	// computed yet" apart from false.
	if (isMIUI != null) {
	    return isMIUI;
	}
	String _miuiVersionCode = getKeyMiuiVersionCode();
	String _miuiVersionName = getKeyMiuiVersionName();
	String _miuiVersion = getKeyMiuiVersion();
	// All three values must be non-empty. For example, a non-empty code and name with an empty
	// incremental value give false, and that false is cached for later calls.
	isMIUI = !TextUtils.isEmpty(_miuiVersionCode) && !TextUtils.isEmpty(_miuiVersionName)
		&& !TextUtils.isEmpty(_miuiVersion) ? true : false;
	return isMIUI;
    }

}
