/*
 * Provides the Binder transport that every message context here builds on. A subclass supplies
 * send, and onTransact unpacks an MQMessage from a FIRST_CALL_TRANSACTION call, passes it to send
 * and writes the MQReply back. asInterface gives callers the local object when the binder lives in
 * the same process, and otherwise wraps it in Proxy, which writes the message in the same order.
 * Both ends must use the same descriptor string and the same parcel order: the token and the
 * message going out, then the no-exception marker and the reply coming back.
 */
package com.iqiyi.apmq;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.iqiyi.apmq.msg.MQMessage;
import com.iqiyi.apmq.msg.MQReply;
import com.iqiyi.wow.IMQContext;

public abstract class MQBinderContext extends Binder implements IInterface, IMQContext {

    public MQBinderContext() {
        // Registering this object under the descriptor lets queryLocalInterface in the same
        // process return it directly, so local calls skip parceling.
        super.attachInterface(this, "com.iqiyi.news.mq.IMQContext");
    }

    /**
     * Cast an IBinder object into an IMQContext instance, generating
     * a proxy if needed.
     */
    public static IMQContext asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iInterface = obj.queryLocalInterface("com.iqiyi.news.mq.IMQContext");
        // A local interface counts only if it also implements IMQContext; anything else falls
        // through to a Proxy.
        if (iInterface != null && iInterface instanceof IMQContext) {
            return (IMQContext) iInterface;
        }
        return new Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString("com.iqiyi.news.mq.IMQContext");
            return true;
        }
        // Only one transaction code carries messages, and every other code goes to the default
        // Binder handling.
        if (code != FIRST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        // Checks the token that Proxy.send writes with writeInterfaceToken, so the descriptor
        // strings on both sides must match.
        data.enforceInterface("com.iqiyi.news.mq.IMQContext");
        MQReply result = send(data.<MQMessage>readParcelable(MQBinderContext.class.getClassLoader()));
        // The no-exception marker must come before the reply, because Proxy calls readException
        // before it reads the parcelable.
        reply.writeNoException();
        reply.writeParcelable(result, 0);
        return true;
    }

    public static class Proxy implements IInterface, IMQContext {
        private IBinder binder;

        protected Proxy(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        @NonNull
        @Override
        public MQReply send(@NonNull MQMessage msg) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            MQReply result;
            try {
                data.writeInterfaceToken("com.iqiyi.news.mq.IMQContext");
                data.writeParcelable(msg, 0);
                // With FLAG_ONEWAY the call returns without waiting for the remote side, and the
                // reply parcel stays empty.
                binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, msg.oneWay ? IBinder.FLAG_ONEWAY : 0);
                reply.readException();
                // one-way calls carry no reply parcel
                result = msg.oneWay ? new MQReply(1, "one-way message send success")
                        : reply.<MQReply>readParcelable(MQBinderContext.class.getClassLoader());
            } catch (RemoteException e) {
                // A failed transaction becomes a code -2 reply carrying the exception message, so
                // callers always get a reply.
                result = new MQReply(-2, e.getMessage());
                e.printStackTrace();
            } finally {
                // Recycling in finally returns both parcels to the pool on both the success path
                // and the failure path.
                reply.recycle();
                data.recycle();
            }
            return result;
        }
    }
}
