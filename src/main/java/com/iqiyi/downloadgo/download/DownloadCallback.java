package com.iqiyi.downloadgo.download;

import com.iqiyi.downloadgo.reporter.ReporterEntity;

public interface DownloadCallback {
    boolean readPauseFlag();

    void updateStatus(int status);

    void updateTaskReport(ReporterEntity reporter);
}
