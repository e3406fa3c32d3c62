/*
 * When a process attaches, initializes UiProcessHelper with the application, only in the UI
 * process.
 */
package com.iqiyi.wow;

import com.iqiyi.App;
import com.iqiyi.apmq.msg.ProcessInfo;

public class UiProcessAttacher extends BaseAppInitializer {

    @Override
    public void onProcessAttach(final App app, ProcessInfo processInfo) {
        super.onProcessAttach(app, processInfo);
        if (App.isUIProcess(processInfo)) {
            UiProcessHelper.init(app.getApplication());
        }
    }
}
