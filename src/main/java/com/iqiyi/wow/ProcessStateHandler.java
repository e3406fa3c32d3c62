/*
 * Lifecycle hook whose attach and start steps only call the base class. When a process is ready,
 * it also registers the network monitor listener, in every process.
 */
package com.iqiyi.wow;

import com.iqiyi.App;
import com.iqiyi.apmq.msg.ProcessInfo;

public class ProcessStateHandler extends BaseAppInitializer {
    @Override
    public void onProcessAttach(App app, ProcessInfo processInfo) {
        super.onProcessAttach(app, processInfo);
    }

    @Override
    public void onProcessStart(App app, ProcessInfo processInfo) {
        super.onProcessStart(app, processInfo);
    }

    @Override
    public void onProcessReady(App app, ProcessInfo processInfo) {
        super.onProcessReady(app, processInfo);
        NetworkMonitor.registerListener();
    }
}
