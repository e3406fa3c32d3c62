/*
 * A subclass implements a, and its constructor registers the object under DESCRIPTOR, so
 * asInterface on its own binder returns it directly. Any other binder is wrapped in Proxy, whose a
 * sends the flag in a one-way transaction. The receiving object's onTransact turns that
 * transaction back into a call to a.
 */
package com.iqiyi.qiyipingback.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Told when the app comes to the foreground (true) or leaves it (false); the pingback service in
 * another process reaches it through its binder.
 */
public abstract class AppStateChangeListener extends Binder implements IInterface {

    static final String DESCRIPTOR = "com.iqiyi.qiyipingback.api.AppStateChangeListener";
    /**
     * Proxy and onTransact must agree on this code.
     */
    static final int TRANSACTION_onAppStateChanged = IBinder.FIRST_CALL_TRANSACTION;

    public AppStateChangeListener() {
        attachInterface(this, DESCRIPTOR);
    }

    public static AppStateChangeListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof AppStateChangeListener) {
            return (AppStateChangeListener) local;
        }
        return new Proxy(binder);
    }

    /**
     * What the app does on the change.
     */
    public abstract void a(boolean isForeground);

    /**
     * Local callers and binder calls both end up in a.
     */
    public void onAppStateChanged(boolean isForeground) {
        a(isForeground);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == TRANSACTION_onAppStateChanged) {
            // Throws SecurityException when the caller's interface token differs from DESCRIPTOR.
            data.enforceInterface(DESCRIPTOR);
            // Nonzero means true, matching the 1 or 0 that Proxy writes; a one-way call has no
            // reply to write.
            a(data.readInt() != 0);
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }

    static class Proxy extends AppStateChangeListener {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void a(boolean isForeground) {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(isForeground ? 1 : 0);
                // FLAG_ONEWAY returns without waiting for the receiver, which is why no reply
                // parcel is passed.
                remote.transact(TRANSACTION_onAppStateChanged, data, null, IBinder.FLAG_ONEWAY);
            } catch (RemoteException e) {
                // A failed send is only printed, and the caller gets no exception.
                e.printStackTrace();
            } finally {
                data.recycle();
            }
        }
    }
}
