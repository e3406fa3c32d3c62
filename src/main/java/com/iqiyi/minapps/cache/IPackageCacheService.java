/*
 * Binder contract for a package cache with three commands: preload, fetch with a callback, and
 * clearCache. Stub implements only the receiving side: onTransact checks the token, reads the
 * arguments in the order the caller wrote them and calls the abstract method. Callers must use the
 * same DESCRIPTOR and the same consecutive codes.
 */
package com.iqiyi.minapps.cache;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPackageCacheService extends IInterface {
    abstract class Stub extends Binder implements IPackageCacheService {

        private static final String DESCRIPTOR = "com.iqiyi.minapps.cache.IPackageCacheService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static final int TRANSACTION_preload = IBinder.FIRST_CALL_TRANSACTION;
        /**
         * Codes are numbered from FIRST_CALL_TRANSACTION, so preload, fetch and clearCache map to
         * +0, +1 and +2.
         */
        static final int TRANSACTION_fetch = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_clearCache = IBinder.FIRST_CALL_TRANSACTION + 2;

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_preload:
                    data.enforceInterface(DESCRIPTOR);
                    String preloadAppcode = data.readString();
                    preload(preloadAppcode);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_fetch:
                    data.enforceInterface(DESCRIPTOR);
                    String fetchAppcode = data.readString();
                    // The callback arrives as a raw binder and becomes a local object or proxy
                    // through asInterface; a null binder gives a null callback.
                    IPackageCacheCallback callback = IPackageCacheCallback.Stub.asInterface(data.readStrongBinder());
                    fetch(fetchAppcode, callback);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_clearCache:
                    data.enforceInterface(DESCRIPTOR);
                    clearCache();
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes fall through to Binder's default handling.
                    break;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }

    void preload(String appcode) throws RemoteException;

    void fetch(String appcode, IPackageCacheCallback callback) throws RemoteException;

    void clearCache() throws RemoteException;
}
