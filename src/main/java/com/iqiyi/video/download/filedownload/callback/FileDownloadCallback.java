package com.iqiyi.video.download.filedownload.callback;

import org.velreren.video.module.download.exbean.FileDownloadObject;

/**
 * The caller's listener for one file download, called on the main thread as the task moves on.
 */
public interface FileDownloadCallback {
    void onStart(FileDownloadObject fileDownloadObject);

    void onDownloading(FileDownloadObject fileDownloadObject);

    void onComplete(FileDownloadObject fileDownloadObject);

    void onError(FileDownloadObject fileDownloadObject);

    void onAbort(FileDownloadObject fileDownloadObject);
}
