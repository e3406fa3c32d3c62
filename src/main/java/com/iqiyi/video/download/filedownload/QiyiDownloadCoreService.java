/*
 * Android service that exposes the file download core over Binder. Each bound client gets a stub
 * whose four calls pass straight to the FileDownloadManager singleton. onCreate scans storage and
 * initialises that manager, and onDestroy releases it.
 */
package com.iqiyi.video.download.filedownload;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.iqiyi.video.download.filedownload.bean.FileDownloadExBean;
import com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreAidl;
import com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreCallback;

import org.velreren.basecore.storage.StorageCheckor;

public class QiyiDownloadCoreService extends Service {
    /**
     * Set in onCreate, which the framework runs before onBind. Every binder method reads this
     * field to reach the manager.
     */
    Context context;

    IDownloadCoreAidl.Stub createBinder() {
        return new IDownloadCoreAidl.Stub() {
            @Override
            public void submitTask(FileDownloadExBean bean) throws RemoteException {
                FileDownloadManager.getInstance(context).submitTask(bean);
            }

            @Override
            public void registerCallback(IDownloadCoreCallback callback) throws RemoteException {
                FileDownloadManager.getInstance(context).registerCallback(callback);
            }

            @Override
            public FileDownloadExBean queryTask(FileDownloadExBean bean) throws RemoteException {
                return FileDownloadManager.getInstance(context).queryTask(bean);
            }

            @Override
            public void unregisterCallback(IDownloadCoreCallback callback) throws RemoteException {
                FileDownloadManager.getInstance(context).unregisterCallback(callback);
            }
        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each call builds a new stub, but every stub forwards to the same manager from
        // getInstance.
        return createBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;

		// The storage scan and the manager's init both finish before any client can be handed a
		// binder.
		StorageCheckor.scanSDCards(context);

        FileDownloadManager.getInstance(this).init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the manager once the service is being destroyed. If the service is created
        // again, onCreate calls init again on whatever instance getInstance returns.
        FileDownloadManager.getInstance(this).release();
    }
}
