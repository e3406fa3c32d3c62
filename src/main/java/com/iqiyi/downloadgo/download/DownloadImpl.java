package com.iqiyi.downloadgo.download;

import android.text.TextUtils;

import com.iqiyi.downloadgo.DGOConst;
import com.iqiyi.downloadgo.DGoService;
import com.iqiyi.downloadgo.reporter.FileStrategy;
import com.iqiyi.downloadgo.reporter.ReporterEntity;
import com.iqiyi.downloadgo.task.DGoTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one download into its ".gemp" file, going on from the bytes already there. While the
 * task is paused it waits; a cancel ends it.
 */
public class DownloadImpl {

    private final DGoTask task;
    private final ReporterEntity reporter;
    private final Object pauseLock = new Object();
    private DownloadCallback callback;
    private volatile boolean cancelFlag;
    public volatile boolean isAlive;

    public DownloadImpl(DGoTask task, ReporterEntity reporter) {
        this.task = task;
        this.reporter = reporter;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public void cancel() {
        cancelFlag = true;
        resume();
    }

    public boolean getCancelFlag() {
        return cancelFlag;
    }

    /**
     * Wakes a download that waits while paused.
     */
    public void resume() {
        synchronized (pauseLock) {
            pauseLock.notifyAll();
        }
    }

    private File tempFile() {
        File dir = FileStrategy.getDownloadGo(DGoService.goserviceContext);
        String name = TextUtils.isEmpty(task.taskFileName) ? task.goTaskId : task.taskFileName;
        return dir == null ? null : new File(dir, name + DGOConst.GO_TEMP);
    }

    public void doDownload() {
        isAlive = true;
        reporter.status = "false";
        File file = tempFile();
        HttpURLConnection connection = null;
        RandomAccessFile out = null;
        try {
            if (file == null) {
                throw new IOException("no download folder");
            }
            long start = file.length();
            connection = (HttpURLConnection) new URL(task.taskUrl).openConnection();
            if (start > 0) {
                connection.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                start = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("http " + code);
            }
            long length = connection.getContentLengthLong();
            reporter.total = length < 0 ? length : start + length;
            out = new RandomAccessFile(file, "rw");
            out.setLength(start);
            out.seek(start);
            reporter.filePath = file.getPath();
            reporter.downloaded = start;
            callback.updateStatus(3);
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            int n;
            while (!cancelFlag && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                reporter.downloaded += n;
                waitWhilePaused();
            }
            in.close();
            if (!cancelFlag) {
                reporter.status = "true";
            }
        } catch (IOException e) {
            reporter.status = "false";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            isAlive = false;
            callback.updateTaskReport(reporter);
        }
    }

    private void waitWhilePaused() {
        if (!callback.readPauseFlag()) {
            return;
        }
        callback.updateStatus(2);
        synchronized (pauseLock) {
            while (callback.readPauseFlag() && !cancelFlag) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
        callback.updateStatus(3);
    }
}
