/*
 * Describes one remote method call and writes it to a Parcel for IPCable. A call holds the
 * implementation class name, the method name, the arguments with their declared types, and an
 * optional callback binder. Senders take instances from a small synchronized pool with obtain and
 * hand them back with release. Receivers get fresh instances from CREATOR.
 */
package com.iqiyi.cable;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.Pools;

class IPCInvocation extends AspectClosure implements Parcelable {
    IBinder mCallbackBinder;
    Object[] mParameters;
    Class<?>[] mParameterTypes;
    String mImplClassName;
    String mMethodName;

    /**
     * Mirrors writeToParcel: parameter types are read only when the parameters are non-empty, and
     * the binder only when the callback flag is set after readFlagAndValue.
     */
    public IPCInvocation(Parcel in) {
        this.mParameters = (Object[]) readFlagAndValue(in);
        this.mImplClassName = in.readString();
        this.mMethodName = in.readString();
        if (hasParameters()) {
            this.mParameterTypes = (Class<?>[]) in.readSerializable();
        }
        // read callback IBinder if needed
        if (hasCallbackFlag()) {
            this.mCallbackBinder = in.readStrongBinder();
        }
    }


    String getImplClasssName() {
        return mImplClassName;
    }

    String getMethodName() {
        return mMethodName;
    }

    /**
     * Null and zero-length arrays both count as no parameters, so in either case the types are not
     * sent and stay null on the receiving side.
     */
    boolean hasParameters() {
        return !(mParameters == null || mParameters.length <= 0);
    }

    Object[] getParameters() {
        return mParameters;
    }

    Class<?>[] getParameterTypes() {
        return mParameterTypes;
    }

    IBinder getCallbackBinder() {
        return mCallbackBinder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    static int POOL_SIZE = 3;
    /**
     * Holds at most three idle instances; further instances passed to release are not kept.
     */
    static Pools.Pool<IPCInvocation> POOL = new Pools.SynchronizedPool<IPCInvocation>(POOL_SIZE);

    static IPCInvocation obtain(String implClassName, String methodName, Object[] parameters, Class<?>[] parameterTypes) {
        return obtain(implClassName, methodName, parameters, parameterTypes, null);
    }

    static IPCInvocation obtain(String implClassName, String methodName, Object[] parameters, Class<?>[] parameterTypes, IBinder callbackIBinder) {
        // acquire returns null when the pool is empty, so a new instance is made; every field is
        // overwritten either way.
        IPCInvocation ipcInvocation = POOL.acquire();
        if (ipcInvocation == null) {
            ipcInvocation = new IPCInvocation();
        }
        ipcInvocation.mImplClassName = implClassName;
        ipcInvocation.mMethodName = methodName;
        ipcInvocation.mParameters = parameters;
        ipcInvocation.mParameterTypes = parameterTypes;
        ipcInvocation.mCallbackBinder = callbackIBinder;
        return ipcInvocation;
    }

    /**
     * resetFlag clears the callback flag so that a reused instance without a binder does not write
     * one. The instance must not be used after this call, and SynchronizedPool throws if the same
     * instance is released twice.
     */
    void release() {
        resetFlag();
        this.mImplClassName = null;
        this.mMethodName = null;
        this.mParameters = null;
        this.mParameterTypes = null;
        this.mCallbackBinder = null;
        POOL.release(this);
    }

    /**
     * Private, so instances come only from obtain or CREATOR.
     */
    private IPCInvocation() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is set before writeFlagAndValue runs, and the reader checks it right after
        // readFlagAndValue to decide whether a binder follows at the end.
        if (mCallbackBinder != null) {
            addCallbackFlag();
        }
        writeFlagAndValue(dest, this.mParameters);
        dest.writeString(mImplClassName);
        dest.writeString(mMethodName);
        if (hasParameters()) {
            // The Class array goes through Java serialization.
            dest.writeSerializable(mParameterTypes);
        }
        if (hasCallbackFlag()) {
            dest.writeStrongBinder(mCallbackBinder);
        }
    }

    public static Creator<IPCInvocation> CREATOR = new Creator<IPCInvocation>() {
        @Override
        public IPCInvocation createFromParcel(Parcel source) {
            return new IPCInvocation(source);
        }

        @Override
        public IPCInvocation[] newArray(int size) {
            return new IPCInvocation[size];
        }
    };

    @Override
    public String toString() {
        return "IPCInvocation{" +
                "mImplClassName='" + mImplClassName + '\'' +
                ", mMethodName='" + mMethodName + '\'' +
                '}';
    }
}
