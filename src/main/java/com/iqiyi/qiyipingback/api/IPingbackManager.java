/*
 * A caller gets an IPingbackManager from Stub.asInterface: the service's own Stub object when it
 * is in the same process, otherwise a Proxy over the binder. Proxy sends each of the six methods
 * as its own transaction code, with the interface token and that call's argument, then waits for
 * the reply. On the service side, Stub.onTransact checks the token, reads the same argument in the
 * same form and calls the matching method, which a subclass of Stub implements.
 */
package com.iqiyi.qiyipingback.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.iqiyi.qiyipingback.base.PingBackData;

/**
 * The pingback service as the app's processes reach it: they send pingbacks, say when one of
 * their screens is shown (retain) or hidden (release), and follow the app's foreground state.
 */
public interface IPingbackManager extends IInterface {

    void addAppStateChangeListener(AppStateChangeListener listener) throws RemoteException;

    void removeAppStateChangeListener(AppStateChangeListener listener) throws RemoteException;

    void flush() throws RemoteException;

    void send(PingBackData data) throws RemoteException;

    void retain() throws RemoteException;

    void release() throws RemoteException;

    abstract class Stub extends Binder implements IPingbackManager {
        static final String DESCRIPTOR = "com.iqiyi.qiyipingback.api.IPingbackManager";
        /**
         * The six codes run in order from FIRST_CALL_TRANSACTION to FIRST_CALL_TRANSACTION + 5,
         * and onTransact's range test and its default case depend on RELEASE staying last.
         */
        static final int ADD_LISTENER = IBinder.FIRST_CALL_TRANSACTION;
        static final int REMOVE_LISTENER = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int FLUSH = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int SEND = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int RETAIN = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int RELEASE = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPingbackManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPingbackManager) {
                return (IPingbackManager) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // A code outside the six, such as FIRST_CALL_TRANSACTION + 6, goes to Binder's own
            // handling.
            if (code < ADD_LISTENER || code > RELEASE) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case ADD_LISTENER:
                    // The listener arrives as a binder: a listener object in this process comes
                    // back as itself, any other as an AppStateChangeListener.Proxy, and a null
                    // binder as null.
                    addAppStateChangeListener(AppStateChangeListener.asInterface(data.readStrongBinder()));
                    break;
                case REMOVE_LISTENER:
                    removeAppStateChangeListener(AppStateChangeListener.asInterface(data.readStrongBinder()));
                    break;
                case FLUSH:
                    flush();
                    break;
                case SEND:
                    // The leading int says whether a PingBackData follows: 0 gives null, which is
                    // what Proxy.call writes for a null argument.
                    send(data.readInt() != 0 ? PingBackData.CREATOR.createFromParcel(data) : null);
                    break;
                case RETAIN:
                    retain();
                    break;
                // Only RELEASE reaches here, because the range test has already ruled out every
                // other code.
                default:
                    release();
                    break;
            }
            // writeNoException marks success, so the caller's readException returns normally;
            // reply is null for one-way calls.
            if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }

        static class Proxy implements IPingbackManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Every method sends its code and the interface token; only add and remove also write
             * the listener's binder, and only SEND writes the pingback.
             */
            private void call(int code, AppStateChangeListener listener, PingBackData pingBackData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (code == ADD_LISTENER || code == REMOVE_LISTENER) {
                        data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    } else if (code == SEND) {
                        if (pingBackData != null) {
                            data.writeInt(1);
                            pingBackData.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                    }
                    // Flags 0 make this a blocking call that waits for the service's reply.
                    remote.transact(code, data, reply, 0);
                    // Rethrows an exception that the service side recorded in the reply.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addAppStateChangeListener(AppStateChangeListener listener) throws RemoteException {
                call(ADD_LISTENER, listener, null);
            }

            @Override
            public void removeAppStateChangeListener(AppStateChangeListener listener) throws RemoteException {
                call(REMOVE_LISTENER, listener, null);
            }

            @Override
            public void flush() throws RemoteException {
                call(FLUSH, null, null);
            }

            @Override
            public void send(PingBackData pingBackData) throws RemoteException {
                call(SEND, null, pingBackData);
            }

            @Override
            public void retain() throws RemoteException {
                call(RETAIN, null, null);
            }

            @Override
            public void release() throws RemoteException {
                call(RELEASE, null, null);
            }
        }
    }
}
