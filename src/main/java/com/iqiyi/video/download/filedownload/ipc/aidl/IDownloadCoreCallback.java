/*
 * Binder plumbing for the reverse direction, from the download core back to a client. A client
 * implements Stub and registers its Binder; the receiving side gets a Proxy2 from asInterface and
 * calls through it. onTaskChanged is code 1 and is sent one-way as a notification. handleRequest
 * is code 2 and blocks the calling thread until the client returns a bean or throws. Beans use the
 * same layout as in IDownloadCoreAidl, a marker int followed by the fields, so null survives the
 * trip.
 */
package com.iqiyi.video.download.filedownload.ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.iqiyi.video.download.filedownload.bean.FileDownloadExBean;

public interface IDownloadCoreCallback extends IInterface{
    abstract class Stub extends Binder implements IDownloadCoreCallback{
        public Stub(){
            this.attachInterface(this, "com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreCallback");
        }

        /**
         * Returns null for a null binder, the client's own stub when it lives in this process, and
         * otherwise a Proxy2 over the Binder.
         */
        public static IDownloadCoreCallback asInterface(IBinder obj){
            if (obj == null) return null;
            IInterface iInterface = obj.queryLocalInterface("com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreCallback");
            if (iInterface!=null && iInterface instanceof IDownloadCoreCallback) {
                return (IDownloadCoreCallback) iInterface;
            }
            return new Proxy2(obj);
        }


        private static class Proxy2 implements IDownloadCoreCallback {
            /**
             * The client stub's Binder; both transactions from this proxy are sent to it.
             */
            IBinder remote;
            Proxy2(IBinder remote){
                this.remote = remote;
            }

            @Override
            public void onTaskChanged(FileDownloadExBean task) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreCallback");
                    if (task!=null) {
                        parcel.writeInt(1);
                        task.writeToParcel(parcel, 0);
                    }else {
                        parcel.writeInt(0);
                    }
                    // One-way, so the sender does not wait for the client, and an exception in the
                    // client's onTaskChanged is not reported back.
                    remote.transact(1, parcel, null, IBinder.FLAG_ONEWAY);
                }finally {
                    parcel.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public FileDownloadExBean handleRequest(FileDownloadExBean task) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel result = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreCallback");
                    if (task!=null) {
                        parcel.writeInt(1);
                        task.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // Synchronous: the calling thread waits until the client's handleRequest has
                    // written its reply.
                    remote.transact(2, parcel, result, 0);
                    result.readException();
                    // A marker of 0 means the client returned null, and nothing else was written.
                    if (result.readInt()!=0 ) {
                        return FileDownloadExBean.CREATOR.createFromParcel(result);
                    }
                    return null;
                }finally {
                    result.recycle();
                    parcel.recycle();
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code){
                case IBinder.INTERFACE_TRANSACTION:{
                    reply.writeString("com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreCallback");
                    return true;
                }
                case 1:{
                    data.enforceInterface("com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreCallback");
                    FileDownloadExBean task = null;
                    if (data.readInt()!=0) {
                        task = FileDownloadExBean.CREATOR.createFromParcel(data);
                    }
                    onTaskChanged(task);
                    // No reply is written, because the proxy sends code 1 one-way.
                    return true;
                }
                case 2:{
                    data.enforceInterface("com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreCallback");
                    FileDownloadExBean task = null;
                    if (data.readInt()!=0) {
                        task = FileDownloadExBean.CREATOR.createFromParcel(data);
                    }
                    FileDownloadExBean result = handleRequest(task);
                    // The header goes first so that the proxy's readException and readInt read the
                    // reply in the order it was written.
                    reply.writeNoException();
                    if (result!=null) {
                        reply.writeInt(1);
                        // Flag 1 marks the bean as a returned value, and writeToParcel passes it
                        // on to the nested file object.
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                }

                default:
                    // Any code other than 1, 2 or the descriptor query goes to Binder's default
                    // handling.
                    return super.onTransact(code, data, reply, flags);
            }

        }
    }
    void onTaskChanged(FileDownloadExBean task) throws RemoteException;

    FileDownloadExBean handleRequest(FileDownloadExBean task) throws RemoteException;
}
