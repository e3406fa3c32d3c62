package com.iqiyi.android.qigsaw.core.splitinstall.remote;

import android.os.Bundle;

import com.iqiyi.android.qigsaw.core.splitinstall.protocol.ISplitInstallServiceCallback;

import java.util.List;

/**
 * A request about split modules; none is available in this build.
 */
class ModulesRemovalTask extends SplitRemoteTask {

    ModulesRemovalTask(ISplitInstallServiceCallback callback, List<Bundle> modules) {
        super(callback);
    }

    @Override
    public void run() {
        replyError(MODULE_UNAVAILABLE);
    }
}
