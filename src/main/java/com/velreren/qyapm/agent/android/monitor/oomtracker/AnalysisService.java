/*
 * Chooses one of three ways to process a heap dump file whose path arrives in an intent, running
 * on the IntentService worker thread. startActionAnalysis builds the intent with the action and
 * path extra that onHandleIntent looks for. onHandleIntent derives HprofInfo from the file name,
 * then picks leak analysis if LeakCanaryAdapter finds a leak file for its fileKey, upload when on
 * Wi-Fi and the random sample passes, and big-memory analysis otherwise. Each path records its
 * type with ApmReporter.setAnalysisType before it starts. When the service is destroyed it logs
 * and ends the process.
 */
package com.velreren.qyapm.agent.android.monitor.oomtracker;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velreren.qyapm.agent.android.QyApm;
import com.velreren.qyapm.agent.android.monitor.oomtracker.leak.LeakAnalysis;
import com.velreren.qyapm.agent.android.monitor.oomtracker.upload.UploadTask;

import java.io.File;
import java.util.Random;

import org.velreren.net.leakcanary.LeakCanaryAdapter;

public class AnalysisService extends IntentService {

    public AnalysisService() {
        // The string passed to IntentService names its worker thread.
        super("AnalysisService");
    }

    /**
     * Starts this service to analyse the hprof file at the given path. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionAnalysis(Context context, String path) {
        // The action string and the "hprof_path" key must match what onHandleIntent checks, or the
        // intent is ignored.
        Intent intent = new Intent(context, AnalysisService.class);
        intent.setAction("start_analysis_task");
        intent.putExtra("hprof_path", path);
        context.startService(intent);
    }

    /**
     * Uses the QyApm application context rather than this service; with no active network
     * getActiveNetworkInfo returns null and the result is false.
     */
    boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) QyApm.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    boolean shouldSample() {
        // A new Random on each call; nextInt(100) draws from 0 to 99.
        Random random = new Random();
        int i = random.nextInt(100);
        // 采样率为20%
        if (i <= 20)
            return true;
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.velreren.qyapm.agent.android.logging.ApmLog.log("service 结束");
        // Ends the whole process once the service has been destroyed, after the log line.
        System.exit(0);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("start_analysis_task".equals(action)) {
                final String path = intent.getStringExtra("hprof_path");

                // A path that does not exist ends the task silently with no analysis type set.
                File hprofFile = new File(path);
                if (!hprofFile.exists()) {
                    return;
                }
                String fileName = hprofFile.getName();
                HprofInfo hprofInfo = HprofInfo.fromFileName(fileName);
                // The leak check takes priority; shouldSample only runs when Wi-Fi is connected,
                // because && stops at the first false.
                if (LeakCanaryAdapter.existLeakFile(this, hprofInfo.fileKey)) {
                    com.velreren.qyapm.agent.android.report.ApmReporter.setAnalysisType("leak");
                    new LeakAnalysis(this, hprofFile, hprofInfo).start();
                } else if (isWifiConnected() && shouldSample()) {
                    com.velreren.qyapm.agent.android.report.ApmReporter.setAnalysisType("upload");
                    // The upload is given the dump's parent directory, not the dump file itself.
                    new UploadTask(hprofFile.getParentFile(), hprofInfo).start();
                } else {
                    com.velreren.qyapm.agent.android.report.ApmReporter.setAnalysisType("bigmem");
                    new BigMemAnalysis(hprofFile, hprofInfo).start();
                }
            }
        }
    }
}
