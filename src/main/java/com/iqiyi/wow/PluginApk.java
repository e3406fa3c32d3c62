package com.iqiyi.wow;

import java.io.File;

/**
 * The APK of a dynamic module, kept as &lt;name&gt;.apk in the module's folder.
 */
public class PluginApk {

    public static String getPath(String name) {
        return DynamicModuleManager.getModulePath(name) + File.separator + name + ".apk";
    }

    public static boolean exists(String name) {
        return new File(getPath(name)).isFile();
    }
}
