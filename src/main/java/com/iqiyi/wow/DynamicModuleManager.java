package com.iqiyi.wow;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.Collections;
import java.util.List;

import venus.DynamicEntity;

/**
 * Keeps the dynamic module list sent by the server, and the folder each module is installed in
 * (files/dynamic/&lt;name&gt;).
 */
public class DynamicModuleManager {

    private static File root;
    private static volatile List<DynamicEntity> modules = Collections.emptyList();

    public static void init(Context context) {
        root = new File(context.getFilesDir(), "dynamic");
    }

    public static String getModulePath(String name) {
        return new File(root, name).getAbsolutePath();
    }

    /** A null list keeps the modules already known. */
    public static void updateModules(List<DynamicEntity> list) {
        if (list != null) {
            modules = list;
        }
    }

    public static void onModuleDownloaded(MessageCodeEvent event) {
        Log.d("DynamicModuleManager", "module downloaded: " + event.message + ", code " + event.code
                + ", known modules " + modules.size());
    }
}
