package com.iqiyi.creation.helper;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

import org.velreren.context.QyContext;

/**
 * Keeps the logs of failed collection publishes: one by name in the app's files ("mp_log"), one
 * by file name in its external files ("log"), for a later report.
 */
public class FailLogSaver {
    static final FailLogSaver INSTANCE = new FailLogSaver();

    public static FailLogSaver getInstance() {
        return INSTANCE;
    }

    public void saveLog(Context context, String content, String name) {
        write(new File(context.getFilesDir(), "mp_log"), name, content);
    }

    public void saveLog(String content, String fileName) {
        write(QyContext.sAppContext.getExternalFilesDir("log"), fileName, content);
    }

    static void write(File dir, String name, String content) {
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(content.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
