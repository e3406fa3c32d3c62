package com.iqiyi.android.qigsaw.core.splitinstall.remote;

import com.iqiyi.android.qigsaw.core.splitinstall.protocol.ISplitInstallServiceCallback;

/**
 * A request about one install session; no session exists in this build.
 */
class StatusTask extends SplitRemoteTask {

    StatusTask(ISplitInstallServiceCallback callback, int sessionId) {
        super(callback);
    }

    @Override
    public void run() {
        replyError(SESSION_NOT_FOUND);
    }
}
