package com.iqiyi.creation.utils;

import java.io.File;

import org.velreren.context.QyContext;

/** Whether the collection editor's engine can run: its native libraries' folder is there. */
public class EditorSupport {
    public static boolean isReady() {
        String dir = QyContext.sAppContext == null ? null : QyContext.sAppContext.getApplicationInfo().nativeLibraryDir;
        return dir != null && new File(dir).isDirectory();
    }
}
