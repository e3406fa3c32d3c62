/*
 * Binder plumbing that lets a client drive the download core in another process. Clients get an
 * IDownloadCoreAidl from Stub.asInterface; calls on the returned Proxy2 are packed into Parcels
 * and sent with transact. On the service side, Stub.onTransact unpacks them and calls the concrete
 * methods. The codes are fixed: submitTask 1, queryTask 2, registerCallback 3 and
 * unregisterCallback 4. Proxy and stub must agree on these codes, the interface token and the
 * order of values. A bean travels as a marker int, then its fields only when the marker is 1, so
 * null arrives as null. Callbacks travel as Binder objects and are turned back into
 * IDownloadCoreCallback on arrival.
 */
package com.iqiyi.video.download.filedownload.ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.iqiyi.video.download.filedownload.bean.FileDownloadExBean;

public interface IDownloadCoreAidl extends IInterface {
    abstract class Stub extends Binder implements IDownloadCoreAidl {
        public Stub() {
            // Registers the stub under its descriptor, so queryLocalInterface on this Binder
            // returns the stub itself.
            this.attachInterface(this, "com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreAidl");
        }

        /**
         * Returns null for a null binder. If the binder lives in this process, it returns the
         * local stub, so calls run directly with no parceling. Otherwise it returns a Proxy2 that
         * routes each call through transact.
         */
        public static IDownloadCoreAidl asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iInterface = obj.queryLocalInterface("com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreAidl");
            if (iInterface!=null && iInterface instanceof IDownloadCoreAidl) return (IDownloadCoreAidl)iInterface;
            return new Proxy2(obj);
        }

        private static class Proxy2 implements IDownloadCoreAidl{
            /**
             * The remote stub's Binder; every transaction from this proxy goes to it.
             */
            IBinder remote;
            Proxy2(IBinder remote){
                this.remote = remote;
            }

            @Override
            public void submitTask(FileDownloadExBean taskBean) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreAidl");
                    if (taskBean!=null) {
                        parcel.writeInt(1);
                        taskBean.writeToParcel(parcel, 0);
                    }else {
                        parcel.writeInt(0);
                    }
                    // One-way: transact returns without waiting and with no reply Parcel, so an
                    // exception thrown by the service's submitTask never reaches the caller.
                    remote.transact(1, parcel, null, IBinder.FLAG_ONEWAY);
                }finally {
                    parcel.recycle();
                }
            }

            @Override
            public void registerCallback(IDownloadCoreCallback aidl) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreAidl");
                    if (aidl!=null) {
                        // The callback's Binder is sent instead of the object, which gives the
                        // service a handle to call back into this process.
                        parcel.writeStrongBinder(aidl.asBinder());
                    }else {
                        parcel.writeStrongBinder(null);
                    }
                    remote.transact(3, parcel, reply, 0);
                    // Rethrows any exception the stub wrote into the reply; a successful call
                    // leaves only the no-exception header to read.
                    reply.readException();
                }finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public FileDownloadExBean queryTask(FileDownloadExBean task) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel result = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreAidl");
                    if (task!=null) {
                        parcel.writeInt(1);
                        task.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    remote.transact(2, parcel, result, 0);
                    result.readException();
                    // A marker of 0 means the service returned null, and no bean fields follow.
                    if (result.readInt()!=0 ) {
                        return FileDownloadExBean.CREATOR.createFromParcel(result);
                    }
                    return null;
                }finally {
                    result.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void unregisterCallback(IDownloadCoreCallback aidl) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreAidl");
                    if (aidl!=null) {
                        parcel.writeStrongBinder(aidl.asBinder());
                    }else {
                        parcel.writeStrongBinder(null);
                    }
                    remote.transact(4, parcel, reply, 0);
                    reply.readException();
                }finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own Binder, and that Binder is what the service's onBind hands to
            // clients.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code){
                case 1:{
                    // enforceInterface throws SecurityException when the caller's token does not
                    // match this descriptor, before any payload is read.
                    data.enforceInterface("com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreAidl");
                    FileDownloadExBean task = null;
                    if (data.readInt()!=0) {
                        task = FileDownloadExBean.CREATOR.createFromParcel(data);
                    }
                    submitTask(task);
                    // No reply is written, because the proxy sends this code one-way with no reply
                    // Parcel.
                    return true;
                }
                case 2:{
                    data.enforceInterface("com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreAidl");
                    FileDownloadExBean task = null;
                    if (data.readInt()!=0) {
                        task = FileDownloadExBean.CREATOR.createFromParcel(data);
                    }
                    FileDownloadExBean result = queryTask(task);
                    // The no-exception header must come before the marker and bean, matching the
                    // order in which the proxy calls readException and then readInt.
                    reply.writeNoException();
                    if (result!=null) {
                        reply.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks the bean
                        // as a returned value.
                        result.writeToParcel(reply, 1);
                    }else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 3:{
                    data.enforceInterface("com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreAidl");
                    // asInterface passes on the original callback object if it lives in this
                    // process, and otherwise wraps the incoming Binder in a callback proxy.
                    IDownloadCoreCallback aidl = IDownloadCoreCallback.Stub.asInterface(data.readStrongBinder());
                    registerCallback(aidl);
                    reply.writeNoException();
                    return true;
                }
                case 4:{
                    data.enforceInterface("com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreAidl");
                    IDownloadCoreCallback aidl = IDownloadCoreCallback.Stub.asInterface(data.readStrongBinder());
                    unregisterCallback(aidl);
                    reply.writeNoException();
                    return true;
                }
                // Answers the framework's descriptor query with the interface name; no token check
                // applies here.
                case IBinder.INTERFACE_TRANSACTION:{
                    reply.writeString("com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreAidl");
                    return true;
                }
                default:
                    // Any other code goes to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void submitTask(FileDownloadExBean task) throws RemoteException;

    void registerCallback(IDownloadCoreCallback aidl) throws RemoteException;

    void unregisterCallback(IDownloadCoreCallback aidl) throws RemoteException;

    FileDownloadExBean queryTask(FileDownloadExBean task) throws RemoteException;
}
