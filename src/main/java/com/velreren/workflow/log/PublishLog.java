package com.velreren.workflow.log;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

import org.velreren.context.QyContext;

/**
 * The publish chains' log: each line (the chain's id and what its step did) goes to the log and
 * is appended to the app's "mp_log/publish.log", kept for a report of a failed publish.
 */
public class PublishLog {
    public static synchronized void record(String tag, Object... msg) {
        StringBuilder line = new StringBuilder().append(System.currentTimeMillis()).append(' ').append(tag);
        for (Object part : msg) {
            line.append(' ').append(part);
        }
        Log.i(tag, line.toString());
        if (QyContext.sAppContext == null) {
            return;
        }
        File dir = new File(QyContext.sAppContext.getFilesDir(), "mp_log");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "publish.log"), true)) {
            out.write((line + "\n").getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
