package com.velreren.qyapm.agent.android.monitor.oomtracker.leak;

import android.content.Context;

import com.velreren.qyapm.agent.android.logging.ApmLog;
import com.velreren.qyapm.agent.android.monitor.oomtracker.HprofInfo;
import com.velreren.qyapm.agent.android.monitor.oomtracker.HprofParser;
import com.velreren.qyapm.agent.android.report.ApmReporter;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.net.leakcanary.LeakCanaryAdapter;

import java.io.File;
import java.io.IOException;

/**
 * Checks a leak that the leak watcher recorded against the heap dump: how many objects of the
 * leaked class the heap still holds and their bytes. The leak record is removed once reported.
 */
public class LeakAnalysis {

    final Context context;
    final File hprofFile;
    final HprofInfo hprofInfo;

    public LeakAnalysis(Context context, File hprofFile, HprofInfo hprofInfo) {
        this.context = context;
        this.hprofFile = hprofFile;
        this.hprofInfo = hprofInfo;
    }

    public void start() {
        String leakClass = LeakCanaryAdapter.readLeakClass(context, hprofInfo.fileKey);
        JSONObject result = new JSONObject();
        try {
            result.put("leak_class", leakClass);
            HprofParser.ClassStat stat = HprofParser.parse(hprofFile).get(leakClass);
            result.put("instance_count", stat == null ? 0 : stat.count);
            result.put("bytes", stat == null ? 0 : stat.bytes);
        } catch (IOException | JSONException e) {
            ApmLog.log("leak analysis failed: " + e);
            try {
                result.put("error", String.valueOf(e.getMessage()));
            } catch (JSONException ignored) {
                // the message is a plain string
            }
        }
        if (ApmReporter.report(hprofInfo.fileKey, result)) {
            LeakCanaryAdapter.getLeakFile(context, hprofInfo.fileKey).delete();
        }
    }
}
