/*
 * Parses a heap dump with HprofParser, ranks the classes by shallow bytes and writes one JSON
 * report under the dump's key through ApmReporter. The report holds the byte and object totals
 * over every class and the ten largest classes. If parsing fails, the report carries an "error"
 * message instead. A report is written in both cases.
 */
package com.velreren.qyapm.agent.android.monitor.oomtracker;

import com.velreren.qyapm.agent.android.logging.ApmLog;
import com.velreren.qyapm.agent.android.report.ApmReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Finds what fills the heap: the classes whose objects take the most bytes in the dump, and the
 * totals, reported under the dump's key.
 */
public class BigMemAnalysis {

    /**
     * The largest number of classes listed under "top". A dump with fewer classes lists all of
     * them.
     */
    static final int TOP = 10;

    final File hprofFile;
    final HprofInfo hprofInfo;

    public BigMemAnalysis(File hprofFile, HprofInfo hprofInfo) {
        this.hprofFile = hprofFile;
        this.hprofInfo = hprofInfo;
    }

    public void start() {
        JSONObject result = new JSONObject();
        try {
            Map<String, HprofParser.ClassStat> stats = HprofParser.parse(hprofFile);
            List<HprofParser.ClassStat> sorted = new ArrayList<>(stats.values());
            // The comparator takes b before a, so the largest byte count comes first. For example,
            // sizes 40, 900 and 120 sort to 900, 120, 40.
            Collections.sort(sorted, new Comparator<HprofParser.ClassStat>() {
                @Override
                public int compare(HprofParser.ClassStat a, HprofParser.ClassStat b) {
                    return Long.compare(b.bytes, a.bytes);
                }
            });
            // The totals run over every class, not just the ones that make the top list.
            long totalBytes = 0;
            long totalObjects = 0;
            for (HprofParser.ClassStat stat : sorted) {
                totalBytes += stat.bytes;
                totalObjects += stat.count;
            }
            JSONArray top = new JSONArray();
            for (int i = 0; i < sorted.size() && i < TOP; i++) {
                HprofParser.ClassStat stat = sorted.get(i);
                top.put(new JSONObject().put("class", stat.name).put("count", stat.count)
                        .put("bytes", stat.bytes));
            }
            result.put("total_bytes", totalBytes).put("total_objects", totalObjects).put("top", top);
        } catch (IOException | JSONException e) {
            ApmLog.log("big memory analysis failed: " + e);
            try {
                result.put("error", String.valueOf(e.getMessage()));
            } catch (JSONException ignored) {
                // the message is a plain string
            }
        }
        // The report is written whether the analysis succeeded or failed, and its boolean result
        // is ignored here.
        ApmReporter.report(hprofInfo.fileKey, result);
    }
}
