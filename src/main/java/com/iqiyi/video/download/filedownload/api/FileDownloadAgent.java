/*
 * Submits file download tasks to QiyiDownloadCoreService through its AIDL interface and routes the
 * service's status reports to listeners kept per download id. addDownloadTask records the
 * listener, then either submits the task at once when the service is bound, or queues it and
 * starts a single bind; onServiceConnected registers the callback and flushes the queue. Reports
 * are posted to the main looper, where dispatch picks the listener method from the object's
 * status. All state is static and shared across the process; service, binding and pending are
 * guarded by the class lock.
 */
package com.iqiyi.video.download.filedownload.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.iqiyi.video.download.filedownload.FileDownloadManager;
import com.iqiyi.video.download.filedownload.QiyiDownloadCoreService;
import com.iqiyi.video.download.filedownload.bean.FileDownloadExBean;
import com.iqiyi.video.download.filedownload.callback.FileDownloadCallback;
import com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreAidl;
import com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.velreren.video.module.download.exbean.FileDownloadObject;

/**
 * The app's side of the file download service: binds QiyiDownloadCoreService on first use,
 * hands it the tasks and calls each task's listeners on the main thread as the service reports.
 */
public class FileDownloadAgent {
    /**
     * Listeners by download id; each list is copy-on-write so dispatch can iterate while listeners
     * are added or removed.
     */
    static final Map<String, List<FileDownloadCallback>> handlers = new ConcurrentHashMap<>();
    /**
     * Tasks waiting for the bind, in submission order; read and changed only under the class lock.
     */
    static final List<FileDownloadExBean> pending = new ArrayList<>();
    static final Handler mainHandler = new Handler(Looper.getMainLooper());
    static IDownloadCoreAidl service;
    /**
     * True from a successful bindService call until either connection callback runs, so concurrent
     * adds start only one bind.
     */
    static boolean binding;

    static final IDownloadCoreCallback.Stub callback = new IDownloadCoreCallback.Stub() {
        @Override
        public void onTaskChanged(FileDownloadExBean task) {
            if (task == null || task.getFileObject() == null) {
                return;
            }
            final FileDownloadObject object = task.getFileObject();
            // Listeners are always called on the main thread, whatever thread the service reports
            // on.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(object);
                }
            });
        }

        @Override
        public FileDownloadExBean handleRequest(FileDownloadExBean task) {
            // The agent answers no requests from the service.
            return null;
        }
    };

    static final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            List<FileDownloadExBean> queued;
            // The queue is copied and cleared under the lock, so a concurrent addDownloadTask
            // either lands in the copy or sees service set and submits directly.
            synchronized (FileDownloadAgent.class) {
                service = IDownloadCoreAidl.Stub.asInterface(binder);
                binding = false;
                queued = new ArrayList<>(pending);
                pending.clear();
            }
            int sent = 0;
            try {
                service.registerCallback(callback);
                for (FileDownloadExBean bean : queued) {
                    service.submitTask(bean);
                    sent++;
                }
            } catch (RemoteException e) {
                onServiceDisconnected(name);
                synchronized (FileDownloadAgent.class) {
                    // Unsent tasks go back to the front to keep their order: with five queued and
                    // the third submission failing, sent is 2 and tasks three to five are restored
                    // ahead of anything queued meanwhile; if registerCallback fails, sent is 0 and
                    // all are restored.
                    pending.addAll(0, queued.subList(sent, queued.size()));
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (FileDownloadAgent.class) {
                service = null;
                binding = false;
            }
        }
    };

    public static void addDownloadTask(Context context, FileDownloadObject object, FileDownloadCallback handler) {
        if (object == null) {
            return;
        }
        if (handler != null) {
            List<FileDownloadCallback> list = handlers.get(object.getId());
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                handlers.put(object.getId(), list);
            }
            if (!list.contains(handler)) {
                list.add(handler);
            }
        }
        FileDownloadExBean bean = new FileDownloadExBean(FileDownloadManager.ACTION_ADD_TASK);
        bean.setFileObject(object);
        IDownloadCoreAidl bound;
        synchronized (FileDownloadAgent.class) {
            bound = service;
            // The check and the enqueue share the lock with onServiceConnected, so a task cannot
            // be added after the queue was flushed.
            if (bound == null) {
                pending.add(bean);
                if (!binding) {
                    Context app = context.getApplicationContext();
                    // Binds with the application context so the binding does not hold the caller's
                    // activity; a false result leaves binding false, so the next call tries again.
                    binding = app.bindService(new Intent(app, QiyiDownloadCoreService.class), connection, Context.BIND_AUTO_CREATE);
                }
                return;
            }
        }
        try {
            // Submitted outside the lock so a slow remote call does not block other callers.
            bound.submitTask(bean);
        } catch (RemoteException e) {
            connection.onServiceDisconnected(null);
            synchronized (FileDownloadAgent.class) {
                pending.add(bean);
            }
        }
    }

    public static void unregisterDownloadCallback(String id, FileDownloadCallback handler) {
        List<FileDownloadCallback> list = handlers.get(id);
        if (list != null) {
            list.remove(handler);
            // An emptied list is removed so the map keeps no ids without listeners.
            if (list.isEmpty()) {
                handlers.remove(id);
            }
        }
    }

    static void dispatch(FileDownloadObject object) {
        List<FileDownloadCallback> list = handlers.get(object.getId());
        if (list == null) {
            return;
        }
        for (FileDownloadCallback handler : list) {
            switch (object.status) {
                case FileDownloadObject.STATUS_DOWNLOADING:
                    // A downloading report with nothing downloaded yet counts as the start, later
                    // ones as progress; statuses not listed call no listener.
                    if (object.completeSize == 0) {
                        handler.onStart(object);
                    } else {
                        handler.onDownloading(object);
                    }
                    break;
                case FileDownloadObject.STATUS_FINISHED:
                    handler.onComplete(object);
                    break;
                case FileDownloadObject.STATUS_FAILED:
                    handler.onError(object);
                    break;
                case FileDownloadObject.STATUS_ABORTED:
                    handler.onAbort(object);
                    break;
                default:
                    break;
            }
        }
    }
}
