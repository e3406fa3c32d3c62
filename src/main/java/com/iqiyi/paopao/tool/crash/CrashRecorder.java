package com.iqiyi.paopao.tool.crash;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the crash reports handed to the crash handler, each under the source that sent it.
 */
public class CrashRecorder {

    static final List<String> records = Collections.synchronizedList(new ArrayList<String>());

    public static void record(String crashMessage, String source) {
        if (TextUtils.isEmpty(crashMessage)) {
            return;
        }
        String entry = source + ": " + crashMessage;
        records.add(entry);
        Log.e("CrashRecorder", entry);
    }

    public static List<String> getRecords() {
        return new ArrayList<>(records);
    }
}
