/*
 * Runs file downloads for remote clients. submitTask queues a task on a two-thread pool, and
 * runTask downloads it to its path, retrying once when the task asks for it, and may then check
 * its signature. notifyChanged reports each change of status or progress to every registered
 * callback as a copy of the task. Tasks live in a concurrent map keyed by id, which queryTask
 * reads and release empties. init creates the pool lazily, so a submit after release starts a
 * fresh pool.
 */
package com.iqiyi.video.download.filedownload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.iqiyi.video.download.filedownload.bean.FileDownloadExBean;
import com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreCallback;
import com.iqiyi.video.download.filedownload.verify.SignatureVerifier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.video.module.download.exbean.FileDownloadObject;

/**
 * The download core behind QiyiDownloadCoreService: runs the submitted file downloads on worker
 * threads and tells every registered callback how each task moves on.
 */
public class FileDownloadManager {
    /**
     * submitTask accepts only ACTION_ADD_TASK beans, queryTask only ACTION_QUERY_TASK beans, and
     * change reports go out as ACTION_TASK_CHANGED.
     */
    public static final int ACTION_ADD_TASK = 1;
    public static final int ACTION_QUERY_TASK = 2;
    public static final int ACTION_TASK_CHANGED = 3;

    static final String TAG = "FileDownloadManager";
    static FileDownloadManager instance;

    final Context context;
    /**
     * Keyed by task id. A finished, failed or aborted task stays here until a resubmit with the
     * same id replaces it or release clears the map.
     */
    final Map<String, FileDownloadObject> tasks = new ConcurrentHashMap<>();
    /**
     * RemoteCallbackList drops callbacks whose process has died, and each beginBroadcast must be
     * paired with a finishBroadcast, as notifyChanged does.
     */
    final RemoteCallbackList<IDownloadCoreCallback> callbacks = new RemoteCallbackList<>();
    ExecutorService executor;

    FileDownloadManager(Context context) {
        // Keeps the application context, so the long-lived instance holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized FileDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new FileDownloadManager(context);
        }
        return instance;
    }

    public synchronized void init() {
        if (executor == null) {
            // Two threads, so at most two downloads run at once and further tasks wait in the
            // pool's queue.
            executor = Executors.newFixedThreadPool(2);
        }
    }

    /**
     * Stops the workers; the tasks still running end as aborted.
     */
    public synchronized void release() {
        if (executor != null) {
            // shutdownNow interrupts the running workers, whose download loop checks the interrupt
            // flag and gives up; queued tasks never start.
            executor.shutdownNow();
            executor = null;
        }
        for (FileDownloadObject task : tasks.values()) {
            // Only waiting or downloading tasks are reported as aborted; finished and failed ones
            // are dropped without a report by the clear below.
            if (task.status == FileDownloadObject.STATUS_WAITING || task.status == FileDownloadObject.STATUS_DOWNLOADING) {
                task.status = FileDownloadObject.STATUS_ABORTED;
                notifyChanged(task);
            }
        }
        tasks.clear();
    }

    public synchronized void submitTask(FileDownloadExBean bean) {
        if (bean == null || bean.getActionId() != ACTION_ADD_TASK || bean.getFileObject() == null) {
            return;
        }
        final FileDownloadObject task = bean.getFileObject();
        FileDownloadObject running = tasks.get(task.getId());
        // A task with the same id that is still waiting or downloading blocks the new one; a
        // finished or failed one is replaced and downloaded again.
        if (running != null && (running.status == FileDownloadObject.STATUS_WAITING || running.status == FileDownloadObject.STATUS_DOWNLOADING)) {
            DebugLog.log(TAG, "already downloading ", task.getId());
            return;
        }
        task.status = FileDownloadObject.STATUS_WAITING;
        tasks.put(task.getId(), task);
        synchronized (this) {
            // init recreates the pool after release has emptied it, so this submit still runs.
            init();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    runTask(task);
                }
            });
        }
    }

    public FileDownloadExBean queryTask(FileDownloadExBean bean) {
        if (bean == null || bean.getActionId() != ACTION_QUERY_TASK) {
            return null;
        }
        FileDownloadExBean result = new FileDownloadExBean(ACTION_QUERY_TASK);
        result.setFileObject(tasks.get(bean.getsValue1()));
        return result;
    }

    public void registerCallback(IDownloadCoreCallback callback) {
        if (callback != null) {
            callbacks.register(callback);
        }
    }

    public void unregisterCallback(IDownloadCoreCallback callback) {
        if (callback != null) {
            callbacks.unregister(callback);
        }
    }

    void runTask(FileDownloadObject task) {
        FileDownloadObject.DownloadConfig config = task.mDownloadConfig;
        // When mobile data is disallowed and the connection is mobile, the task fails at once
        // without touching the network or the file.
        if (!config.allowMobileNetwork && isMobileNetwork()) {
            fail(task, "mobile network not allowed");
            return;
        }
        task.status = FileDownloadObject.STATUS_DOWNLOADING;
        task.completeSize = 0;
        notifyChanged(task);
        // With retry on there are two attempts, and the second starts again from byte zero. A
        // failure on the last attempt, or any failure after an interrupt, deletes the partial
        // file.
        int attempts = config.isNeedRetry() ? 2 : 1;
        for (int i = 0; i < attempts; i++) {
            try {
                download(task);
                break;
            } catch (IOException e) {
                DebugLog.log(TAG, "download failed ", task.getId(), " ", e);
                if (i == attempts - 1 || Thread.currentThread().isInterrupted()) {
                    new File(task.getDownloadPath()).delete();
                    // An interrupted task is not reported as failed, since release has already
                    // reported it as aborted.
                    if (!Thread.currentThread().isInterrupted()) {
                        fail(task, String.valueOf(e.getMessage()));
                    }
                    return;
                }
            }
        }
        // Only verify way 1 is checked. On a mismatch the downloaded file is deleted, so no
        // unverified file stays at the target path.
        if (config.needVerify && config.verifyWay == 1 && !SignatureVerifier.verify(task.getDownloadPath(), config.verifySign)) {
            new File(task.getDownloadPath()).delete();
            fail(task, "verify failed");
            return;
        }
        task.status = FileDownloadObject.STATUS_FINISHED;
        notifyChanged(task);
    }

    void download(FileDownloadObject task) throws IOException {
        File target = new File(task.getDownloadPath());
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        URLConnection connection = new URL(task.getDownloadUrl()).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        // This is -1 when the server sends no length; progress then stays at 0 percent, and only
        // the start and the end are reported.
        task.totalSize = connection.getContentLengthLong();
        task.completeSize = 0;
        int lastPercent = 0;
        // Each attempt overwrites the target from its start, and both streams are closed even when
        // a read throws.
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                if (Thread.currentThread().isInterrupted()) {
                    throw new IOException("interrupted");
                }
                out.write(buffer, 0, n);
                task.completeSize += n;
                // Reports only when the whole percent rises, giving about one report per percent.
                // For example, 1,048,576 of 10,485,760 bytes gives 10.
                int percent = task.totalSize > 0 ? (int) (task.completeSize * 100 / task.totalSize) : 0;
                if (percent > lastPercent) {
                    lastPercent = percent;
                    notifyChanged(task);
                }
            }
        }
    }

    void fail(FileDownloadObject task, String errorCode) {
        task.errorCode = errorCode;
        task.status = FileDownloadObject.STATUS_FAILED;
        notifyChanged(task);
    }

    boolean isMobileNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service, or no active network, counts as not mobile, so the download is
        // tried.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Each callback gets its own copy of the task, so a later change cannot show through an
     * earlier report.
     */
    synchronized void notifyChanged(FileDownloadObject task) {
        // Synchronized so that reports from the two workers and from release don't overlap,
        // because one broadcast must finish before the next begins.
        int n = callbacks.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                FileDownloadExBean bean = new FileDownloadExBean(ACTION_TASK_CHANGED);
                bean.setFileObject(copy(task));
                try {
                    callbacks.getBroadcastItem(i).onTaskChanged(bean);
                } catch (RemoteException e) {
                    // A callback that throws RemoteException is skipped, and the remaining
                    // callbacks still hear the change.
                    DebugLog.log(TAG, "callback gone ", e);
                }
            }
        } finally {
            callbacks.finishBroadcast();
        }
    }

    /**
     * Copies the task by writing it to a Parcel and reading it back. The data position must be
     * reset to 0 before the read, and the parcel is recycled even if the read fails.
     */
    static FileDownloadObject copy(FileDownloadObject task) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            task.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return FileDownloadObject.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
