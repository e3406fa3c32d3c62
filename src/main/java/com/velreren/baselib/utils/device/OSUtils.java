package com.velreren.baselib.utils.device;

import android.os.Build;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Which vendor system the phone runs: MIUI (by its "ro.miui.ui.version.name", such as "V6") and
 * Flyme (by the build's display name, such as "Flyme OS 4.5").
 */
public class OSUtils {

    static String getSystemProperty(String key) {
        try {
            Class<?> sp = Class.forName("android.os.SystemProperties");
            Method get = sp.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }

    static int firstNumber(String text) {
        Matcher m = Pattern.compile("(\\d+)").matcher(text == null ? "" : text);
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }

    public static boolean isMIUI6More() {
        return firstNumber(getSystemProperty("ro.miui.ui.version.name")) >= 6;
    }

    public static boolean isFlymeOS4More() {
        String display = Build.DISPLAY;
        return display != null && display.toLowerCase().contains("flyme") && firstNumber(display) >= 4;
    }
}
