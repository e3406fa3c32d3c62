/*
 * Hand-written binder interface with three calls, each taking an IPCInvocation. Stub is the
 * serving side: its constructor registers it under the descriptor string, and onTransact decodes
 * each request by transaction code and writes back the IPCInvokeResult. RemoteProxy is the calling
 * side; it writes the same layout and reads the reply. asInterface chooses between them, so a
 * caller in the stub's own process calls the stub directly without parceling. Both sides must
 * agree on the descriptor, the codes and the data layout: token, a 1 or 0 presence int, then the
 * invocation.
 */
package com.iqiyi.cable;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IPCable extends IInterface {

    IPCInvokeResult invoke(IPCInvocation invocation) throws RemoteException;

    IPCInvokeResult invokeSync(IPCInvocation invocation) throws RemoteException;

    void invokeOneway(IPCInvocation invocation) throws RemoteException;

    // stub for IPCable IBinder
    abstract class Stub extends Binder implements IPCable {
        public Stub() {
            // Lets queryLocalInterface find this object when asInterface is called in the same
            // process.
            this.attachInterface(this, "com.iqiyi.cable.IPCable");
        }

        public static IPCable asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface ii = binder.queryLocalInterface("com.iqiyi.cable.IPCable");
            // A null binder gives null; a local object of the right type is returned as is, and
            // anything else is wrapped in a RemoteProxy.
            return (ii != null && ii instanceof IPCable) ? (IPCable) ii : new RemoteProxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * The codes are offsets from FIRST_CALL_TRANSACTION and must stay identical in Stub and
         * RemoteProxy; changing them on one side sends calls to the wrong method.
         */
        static final int TRANSACTION_invoke = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_invokeSync = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_invokeOneway = IBinder.FIRST_CALL_TRANSACTION + 2;

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_invoke:
                    // enforceInterface throws SecurityException if the caller's token does not
                    // match the descriptor.
                    data.enforceInterface("com.iqiyi.cable.IPCable");
                    // A 0 marker means the caller sent null, which is passed on to invoke as null.
                    IPCInvocation invocation = data.readInt() != 0 ? IPCInvocation.CREATOR.createFromParcel(data) : null;
                    IPCInvokeResult result = this.invoke(invocation);
                    // The reply layout is an exception header, then 1 plus the result, or 0 for
                    // null; RemoteProxy reads it in that order.
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_invokeSync:
                    data.enforceInterface("com.iqiyi.cable.IPCable");
                    invocation = data.readInt() != 0 ? IPCInvocation.CREATOR.createFromParcel(data) : null;
                    result = this.invokeSync(invocation);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_invokeOneway:
                    data.enforceInterface("com.iqiyi.cable.IPCable");
                    invocation = data.readInt() != 0 ? IPCInvocation.CREATOR.createFromParcel(data) : null;
                    // Oneway calls write nothing to reply, since the caller passes none and does
                    // not wait.
                    this.invokeOneway(invocation);
                    return true;
                // Answers the binder framework's descriptor query.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.iqiyi.cable.IPCable");
                    return true;
            }
            // Any other code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        // client-side proxy forwarding IPCable calls over the remote binder
        private static class RemoteProxy implements IPCable {
            IBinder remote;

            RemoteProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IPCInvokeResult invoke(IPCInvocation invocation) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IPCInvokeResult _result = null;
                try {
                    parcel.writeInterfaceToken("com.iqiyi.cable.IPCable");
                    if (invocation != null) {
                        parcel.writeInt(1);
                        invocation.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // Flags 0 makes the call block until the stub has written its reply.
                    this.remote.transact(TRANSACTION_invoke, parcel, reply, 0);
                    // Rethrows an exception that the serving side wrote into the reply header.
                    reply.readException();
                    if (0 != reply.readInt()) {
                        _result = IPCInvokeResult.CREATOR.createFromParcel(reply);
                    }
                    return _result;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public IPCInvokeResult invokeSync(IPCInvocation i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IPCInvokeResult _result;
                try {
                    data.writeInterfaceToken("com.iqiyi.cable.IPCable");
                    if (i != null) {
                        data.writeInt(1);
                        i.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_invokeSync, data, reply, 0);
                    reply.readException();
                    // Same wire format as invoke; only the transaction code differs, so the stub
                    // alone decides how the two are handled.
                    _result = reply.readInt() != 0 ? IPCInvokeResult.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void invokeOneway(IPCInvocation i) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.iqiyi.cable.IPCable");
                    if (i != null) {
                        data.writeInt(1);
                        i.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY returns once the data is sent; no reply Parcel is passed, so
                    // neither a result nor a remote exception comes back.
                    remote.transact(TRANSACTION_invokeOneway, data, null, FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the pooled Parcel is returned even when transact
                    // throws.
                    data.recycle();
                }
            }
        }
    }
}
