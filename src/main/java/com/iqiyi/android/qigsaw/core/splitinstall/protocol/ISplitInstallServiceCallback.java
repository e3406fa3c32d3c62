/*
 * Carries the service's answers across processes: a Proxy writes each call into a Parcel and sends
 * it one-way, and the Stub's onTransact reads it back and calls the receiving implementation. Both
 * sides share DESCRIPTOR and the two transaction codes, so the write order in Proxy and the read
 * order in onTransact must match exactly.
 */
package com.iqiyi.android.qigsaw.core.splitinstall.protocol;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * How the split install service answers a client: the states of its sessions, or an error.
 */
public interface ISplitInstallServiceCallback extends IInterface {

    void onGetSessionStates(List<Bundle> sessionStates) throws RemoteException;

    void onError(Bundle error) throws RemoteException;

    abstract class Stub extends Binder implements ISplitInstallServiceCallback {
        static final String DESCRIPTOR = "com.iqiyi.android.qigsaw.core.splitinstall.protocol.ISplitInstallServiceCallback";
        /**
         * Codes start at FIRST_CALL_TRANSACTION because lower values are reserved by Binder;
         * onGetSessionStates uses the first, onError the next.
         */
        static final int GET_SESSION_STATES = IBinder.FIRST_CALL_TRANSACTION;
        static final int ERROR = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISplitInstallServiceCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // In the same process the caller gets the object itself and calls it directly; across
            // processes it gets a Proxy wrapping the binder.
            return local instanceof ISplitInstallServiceCallback ? (ISplitInstallServiceCallback) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == GET_SESSION_STATES) {
                // Checks the interface token the Proxy wrote first, so a parcel meant for another
                // interface is rejected with an exception before anything is read.
                data.enforceInterface(DESCRIPTOR);
                onGetSessionStates(data.createTypedArrayList(Bundle.CREATOR));
                return true;
            }
            if (code == ERROR) {
                data.enforceInterface(DESCRIPTOR);
                // The leading int says whether a bundle follows: 0 gives onError null, any other
                // value reads the bundle.
                onError(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                return true;
            }
            // Any other code is left to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        static class Proxy implements ISplitInstallServiceCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onGetSessionStates(List<Bundle> sessionStates) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null list is sent as an empty one, so the receiver always reads a list.
                    data.writeTypedList(sessionStates == null ? new ArrayList<Bundle>() : sessionStates);
                    // FLAG_ONEWAY returns without waiting for the receiver, which is why no reply
                    // parcel is passed.
                    remote.transact(GET_SESSION_STATES, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onError(Bundle error) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (error != null) {
                        data.writeInt(1);
                        error.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(ERROR, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
