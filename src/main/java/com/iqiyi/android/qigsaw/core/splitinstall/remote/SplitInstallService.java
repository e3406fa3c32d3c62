/*
 * Receives split install requests over a bound ISplitInstallService binder and runs each one on a
 * background thread instead of the binder thread. Every binder method looks up a Handler by split
 * name and posts a task built from the callback plus the module list or session id. The handlers
 * live in a static map, each backed by its own HandlerThread. Requests for one split therefore run
 * one after another in the order they arrive, while different splits run in parallel. onBind gives
 * every client the same stub instance.
 */
package com.iqiyi.android.qigsaw.core.splitinstall.remote;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;
import android.support.annotation.RestrictTo;

import com.iqiyi.android.qigsaw.core.splitinstall.protocol.ISplitInstallService;
import com.iqiyi.android.qigsaw.core.splitinstall.protocol.ISplitInstallServiceCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SplitInstallService extends Service {

    /**
     * Static, so a later instance of the service reuses the threads an earlier one created. It is
     * a synchronized map, but getHandler still locks it for its check-then-create step.
     */
    static Map<String, Handler> handlers = Collections.synchronizedMap(new HashMap<String, Handler>());

    ISplitInstallService.Stub binder = new ISplitInstallService.Stub() {
        @Override
        public void handleCallbackRequest(String splitName, ISplitInstallServiceCallback callback) {
            getHandler(splitName).post(new AspectClosure(callback));
        }

        @Override
        public void handleModulesRequest(String splitName, List<Bundle> modules, Bundle resumeState, ISplitInstallServiceCallback callback) {
            getHandler(splitName).post(new ListTask(callback, modules));
        }

        @Override
        public void handleDeferredModulesRequest(String splitName, List<Bundle> modules,
                      Bundle sessionState, ISplitInstallServiceCallback callback) {
            getHandler(splitName).post(new DeferredModulesTask(callback, modules));
        }

        @Override
        public void handleModulesRemovalRequest(String splitName, List<Bundle> modules,
                      Bundle sessionState, ISplitInstallServiceCallback callback) {
            getHandler(splitName).post(new ModulesRemovalTask(callback, modules));
        }

        @Override
        public void handleSessionStatusRequest(String splitName, int sessionId, ISplitInstallServiceCallback callback) {
            getHandler(splitName).post(new StatusTask(callback, sessionId));
        }

        @Override
        public void handleSessionRequest(String splitName, int sessionId, Bundle splits, ISplitInstallServiceCallback callback) {
            getHandler(splitName).post(new LoginResultHolder(callback, sessionId));
        }
    };

    // One background handler thread per split name, created on first use
    Handler getHandler(final String splitName) {
        // Holding the map's lock makes containsKey, thread start and put a single step. Without
        // it, two binder threads asking for the same new split could each start a thread.
        synchronized (handlers) {
            if (!handlers.containsKey(splitName)) {
                HandlerThread handlerThread = new HandlerThread("split_remote_" + splitName, Process.THREAD_PRIORITY_BACKGROUND);
                handlerThread.start();
                handlers.put(splitName, new Handler(handlerThread.getLooper()));
            }
            return handlers.get(splitName);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
