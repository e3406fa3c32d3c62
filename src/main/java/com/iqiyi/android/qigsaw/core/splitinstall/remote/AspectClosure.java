package com.iqiyi.android.qigsaw.core.splitinstall.remote;

import android.os.Bundle;
import android.os.RemoteException;

import com.iqiyi.android.qigsaw.core.splitinstall.protocol.ISplitInstallServiceCallback;

import java.util.ArrayList;

/**
 * Answers a client's callback request with the states of its install sessions: none here.
 */
class AspectClosure extends SplitRemoteTask {

    AspectClosure(ISplitInstallServiceCallback callback) {
        super(callback);
    }

    @Override
    public void run() {
        try {
            callback.onGetSessionStates(new ArrayList<Bundle>());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
