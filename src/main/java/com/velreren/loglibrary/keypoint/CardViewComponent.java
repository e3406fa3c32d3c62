package com.velreren.loglibrary.keypoint;

import android.content.Context;

import org.velreren.context.QyContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * The key-point log: lines of the app's key moments, one file per module in the "loglibrary"
 * folder of the app's files. Only a sample of the processes (one in ten) keeps the lines that
 * ask to be sampled; lines that ignore sampling are always kept.
 */
public class CardViewComponent {

    static final String LOG_DIR = "loglibrary/keypoint";
    static final int SAMPLE_PERCENT = 10;

    static final boolean sampled = new Random().nextInt(100) < SAMPLE_PERCENT;

    public static File getLogFile(Context context, String module) {
        return new File(new File(context.getFilesDir(), LOG_DIR), module + ".log");
    }

    /** Appends "time message" to the module's file; false when the line is not kept. */
    public static synchronized boolean log(String module, String msg, boolean ignoreSample) {
        Context context = QyContext.getAppContext();
        if (context == null || module == null || module.isEmpty() || msg == null) {
            return false;
        }
        if (!ignoreSample && !sampled) {
            return false;
        }
        File file = getLogFile(context, module);
        File dir = file.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write((time + " " + msg + "\n").getBytes(Charset.forName("UTF-8")));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
