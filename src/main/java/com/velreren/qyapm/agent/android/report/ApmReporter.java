package com.velreren.qyapm.agent.android.report;

import android.content.Context;

import com.velreren.qyapm.agent.android.QyApm;
import com.velreren.qyapm.agent.android.logging.ApmLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Keeps the reports of the memory analyses: each is a JSON file named after the heap dump, in
 * the "qyapm/report" folder of the app's files, stamped with the kind of analysis that made it.
 */
public class ApmReporter {

    static final String REPORT_DIR = "qyapm/report";

    static volatile String analysisType = "";

    public static void setAnalysisType(String type) {
        analysisType = type == null ? "" : type;
    }

    public static String getAnalysisType() {
        return analysisType;
    }

    public static File getReportFile(Context context, String fileKey) {
        return new File(new File(context.getFilesDir(), REPORT_DIR), fileKey + ".json");
    }

    /** Writes the report for the dump {@code fileKey}; false when it cannot be written. */
    public static boolean report(String fileKey, JSONObject result) {
        Context context = QyApm.getContext();
        if (context == null) {
            return false;
        }
        File file = getReportFile(context, fileKey);
        File dir = file.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            result.put("analysis_type", analysisType);
            result.put("file_key", fileKey);
            out.write(result.toString().getBytes(Charset.forName("UTF-8")));
            ApmLog.log("report written: " + file);
            return true;
        } catch (IOException | JSONException e) {
            ApmLog.log("report failed: " + e);
            return false;
        }
    }
}
