/*
 * Binder interface for one callback that sends a cached package path to another process. Stub is
 * the receiving side: onTransact checks the interface token, reads the path and calls the
 * implementer's onLoaded. asInterface gives the caller either the local object, when it lives in
 * the same process, or a CallbackProxy that packs the path into a Parcel and sends it through
 * transact. Both sides must agree on DESCRIPTOR and the transaction code.
 */
package com.iqiyi.minapps.cache;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPackageCacheCallback extends IInterface {
    abstract class Stub extends Binder implements IPackageCacheCallback {

        private static class CallbackProxy implements IPackageCacheCallback {
            IBinder remote;

            CallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void onLoaded(String cachedPackagePath) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token written here is what enforceInterface checks on the receiving
                    // side.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(cachedPackagePath);
                    // Flags of 0 make the call synchronous, so the caller waits until the remote
                    // onLoaded returns.
                    remote.transact(TRANSACTION_onLoaded, data, reply, 0);
                    // Rethrows on the caller's side any exception that the remote side wrote into
                    // the reply.
                    reply.readException();
                } finally {
                    // Both Parcels go back to the pool even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }

        private static final String DESCRIPTOR = "com.iqiyi.minapps.cache.IPackageCacheCallback";

        static final int TRANSACTION_onLoaded = (IBinder.FIRST_CALL_TRANSACTION);

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface return it to
            // callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static IPackageCacheCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            // A local hit skips marshalling and calls the object directly; any other binder is
            // wrapped in a proxy.
            if (iInterface != null && iInterface instanceof IPackageCacheCallback) {
                return (IPackageCacheCallback) iInterface;
            }
            return new CallbackProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers Binder's built-in descriptor query.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onLoaded:
                    data.enforceInterface(DESCRIPTOR);
                    String cachedPackagePath = data.readString();
                    this.onLoaded(cachedPackagePath);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }


    }

    void onLoaded(String cachedPackagePath) throws RemoteException;
}
