/*
 * Detects which maker's push channel suits the device and caches each check in PushPreferences.
 * getPushType checks Huawei first, then OPPO, and otherwise returns 4. Huawei is detected from the
 * EMUI version, read by reflection on android.os.SystemProperties. MIUI is detected from
 * build.prop in the system root directory, with the getprop command as fallback. A cached true
 * skips the check, but a cached false is checked again on every call.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 厂商通道开关管理工具类
 */
public class RomUtils {

    private static String emptyValue = "";
    private static String romName = null;
    private static String romVersion = null;

    /**
     * 根据当前设备获取通道标识
     * HUAWEI: 5
     * OPPO: 6
     * OTHER (XIAOMI): 4
     */
    public static String getPushType(Context context) {
        String type;
        if (isHuaweiRom(context)) {
            type = "5";
        } else if (isOppoRom(context)) {
            type = "6";
        } else if (!isMiuiRom(context)) {
            type = "4";
        } else {
            type = "4";
        }
        return type;
    }

    /**
     * 获取当前通道标识
     */
    static public String getPushTypeCode(Context context){
        return getPushType(context);
    }

    /**
     * 判断当前设备 是否是OPPO手机
     */
    static public boolean isOppoRom(Context context) {
        return OppoRomChecker.isOppo(context);
    }

    /**
     * 获取当前是否开启MIUI
     */
    static public boolean isMiuiRom(Context context) {
        boolean isUseMiui = false;
        // A cached true returns at once; a cached false falls through and checks again.
        if (PushPreferences.getPrefs(context).contains("KEY_SHOW_USE_MIUI_PUSH")) {
            isUseMiui = PushPreferences.getBoolean(context, "KEY_SHOW_USE_MIUI_PUSH", false);
            if (isUseMiui) {
                return true;
            }
        }
        Properties properties = new Properties();
        FileInputStream fileInputStream = null;
        try {
            File propFile = new File(Environment.getRootDirectory(), "build.prop");
            fileInputStream = new FileInputStream(propFile);
            properties.load(fileInputStream);
            // Any one of the three MIUI properties marks the device as MIUI; only when all three
            // are missing does the result stay false.
            if (!(properties.getProperty("ro.miui.ui.version.code", null) == null && properties.getProperty("ro.miui.ui.version.name", null) == null && properties.getProperty("ro.miui.internal.storage", null) == null)) {
                isUseMiui = true;
            }
            // The result is cached whether it is true or false.
            PushPreferences.putBoolean(context, "KEY_SHOW_USE_MIUI_PUSH", isUseMiui);
            try {
                fileInputStream.close();
                return isUseMiui;
            } catch (IOException e2) {
                e2.printStackTrace();
                return isUseMiui;
            }
        } catch (IOException e3) {
            // build.prop not readable: fall back to getprop
            Process systemProperty = null;
            BufferedReader bf = null;
            try {
                // getprop prints the property's value, or an empty line if it is unset. For
                // example, a first line of "13" gives true.
                systemProperty = Runtime.getRuntime().exec("getprop ro.miui.ui.version.code");
                bf = new BufferedReader(new InputStreamReader(systemProperty.getInputStream()));
                String usedSystemVersn = bf.readLine();
                if (usedSystemVersn == null || usedSystemVersn.length() <= 0) {
                    Log.e("PushSdkUtils", "miui.ui.version.code is null");
                } else {
                    isUseMiui = true;
                    Log.i("PushSdkUtils", "miui.ui.version.code:" + usedSystemVersn);
                }
                // Cached only if the command ran without an exception; if it failed, false is
                // returned and nothing new is stored.
                PushPreferences.putBoolean(context, "KEY_SHOW_USE_MIUI_PUSH", isUseMiui);
            } catch (Exception e) {
                Log.e("PushSdkUtils", "error occurs!");
                e.printStackTrace();
            } catch (Throwable ignored) {
            } finally {
                FileUtil.closeQuietly(bf);
                if (systemProperty != null) {
                    systemProperty.destroy();
                }
                // Non-null here only if build.prop opened but failed to load.
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e22) {
                        e22.printStackTrace();
                    }
                }
            }
            return isUseMiui;
        } catch (Throwable th) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
        }
        return isUseMiui;
    }

    /**
     * For example, "EmotionUI_4.1.2" is cut down to its digits and dots, "4.1.2", and then to its
     * first two parts, giving 4.1. "EmotionUI" with no digits gives 0.0. An empty value, no
     * digits, or any caught failure gives -1.0, unless the EmotionUI check has already set 0.0.
     */
    public static float getEmuiVersion() {
        float version = -1.0f;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            // The receiver passed to invoke is ignored because get is static.
            String emuiVersion = (String) cls.getDeclaredMethod("get", new Class[]{String.class}).invoke(cls, new Object[]{"ro.build.version.emui"});
            Log.d("PushSdkUtils", "get EMUI version is:" + emuiVersion);
            if (!TextUtils.isEmpty(emuiVersion)) {
                if (emuiVersion.contains("EmotionUI")) {
                    version = 0.0f;
                }
                String version2 = emuiVersion.replaceAll("[^.\\d]", "");
                if (version2 == null || version2.length() <= 0) {
                    return version;
                }
                String[] temp = version2.split("\\.");
                if (temp == null || temp.length <= 0) {
                    return version;
                }
                if (temp.length == 1) {
                    version2 = temp[0];
                } else {
                    version2 = temp[0] + "." + temp[1];
                }
                return Float.parseFloat(version2);
            }
            return -1.0f;
        } catch (ClassNotFoundException e) {
            Log.d("PushSdkUtils", " getEmuiVersion wrong, ClassNotFoundException");
        } catch (LinkageError e2) {
            Log.d("PushSdkUtils", " getEmuiVersion wrong, LinkageError");
        } catch (NoSuchMethodException e3) {
            Log.d("PushSdkUtils", " getEmuiVersion wrong, NoSuchMethodException");
        } catch (NullPointerException e4) {
            Log.d("PushSdkUtils", " getEmuiVersion wrong, NullPointerException");
        } catch (NumberFormatException e5) {
            Log.d("PushSdkUtils", " getEmuiVersion wrong, NumberFormatException");
        } catch (Exception e6) {
            Log.d("PushSdkUtils", " getEmuiVersion wrong");
        }
        return version;
    }

    /**
     * 获取当前是否是华为手机
     */
    static public boolean isHuaweiRom(Context context) {
        if (PushPreferences.getPrefs(context).contains("KEY_SHOW_USE_HUAWEI_PUSH")) {
            if (PushPreferences.getBoolean(context, "KEY_SHOW_USE_HUAWEI_PUSH", false)) {
                return true;
            }
        }
        // For example, 4.1 and 5.0 count as Huawei, while 4.0 and -1.0 (no EMUI) do not.
        if (getEmuiVersion() >= 4.1f) {
            PushPreferences.putBoolean(context, "KEY_SHOW_USE_HUAWEI_PUSH", true);
            return true;
        }
        // false is written on every such call, but a cached false never short-cuts the check
        // above.
        PushPreferences.putBoolean(context, "KEY_SHOW_USE_HUAWEI_PUSH", false);
        return false;
    }
}
