package com.iqiyi.android.qigsaw.core.splitinstall.remote;

import android.os.Bundle;
import android.os.RemoteException;

import com.iqiyi.android.qigsaw.core.splitinstall.protocol.ISplitInstallServiceCallback;

/**
 * A request of the split install service, run on its split's thread. This build ships no split
 * modules, so a request for modules or a session is answered with its error code.
 */
abstract class SplitRemoteTask implements Runnable {

    /** No split module of that name can be installed. */
    static final int MODULE_UNAVAILABLE = -2;
    /** No install session has that id. */
    static final int SESSION_NOT_FOUND = -4;

    final ISplitInstallServiceCallback callback;

    SplitRemoteTask(ISplitInstallServiceCallback callback) {
        this.callback = callback;
    }

    void replyError(int errorCode) {
        Bundle error = new Bundle();
        error.putInt("error_code", errorCode);
        try {
            callback.onError(error);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
