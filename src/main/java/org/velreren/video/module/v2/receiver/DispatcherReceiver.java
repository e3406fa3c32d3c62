/*
 * Broadcasts, within the app's own package, that a module was registered in or removed from a
 * named process, and on receipt applies that change to the local ModuleCenter's process map. Both
 * notify methods go through notifyProcesses, which builds an intent with module and process
 * extras. onReceive reads those extras back, drops messages that have no process name or come from
 * its own process, and picks registerProcess or unregisterProcess by action.
 */
package org.velreren.video.module.v2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.velreren.context.QyContext;
import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.module.v2.internal.ModuleCenter;

/**
 * Tells the app's other processes which process a module was registered in or left, so that each
 * keeps the same module-to-process map.
 */
public class DispatcherReceiver extends BroadcastReceiver {
    public static final String ACTION_MODULE_REGISTERED = "org.velreren.video.module.v2.MODULE_REGISTERED";
    public static final String ACTION_MODULE_UNREGISTERED = "org.velreren.video.module.v2.MODULE_UNREGISTERED";
    static final String EXTRA_MODULE = "module";
    static final String EXTRA_PROCESS = "process";

    public static void notifyModuleRegistered(String moduleName, String processName) {
        notifyProcesses(ACTION_MODULE_REGISTERED, moduleName, processName);
    }

    public static void notifyModuleUnregistered(String moduleName, String processName) {
        notifyProcesses(ACTION_MODULE_UNREGISTERED, moduleName, processName);
    }

    static void notifyProcesses(String action, String moduleName, String processName) {
        Context context = QyContext.getAppContext();
        // With no app context nothing is sent, and the change is not kept to be sent later.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(action);
        // setPackage limits delivery to receivers in this app's package, which are the app's other
        // processes.
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MODULE, moduleName);
        intent.putExtra(EXTRA_PROCESS, processName);
        context.sendBroadcast(intent);
    }

    /**
     * The sending process updated its own map before it told the others, so its own broadcast is
     * skipped.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String moduleName = intent.getStringExtra(EXTRA_MODULE);
        String processName = intent.getStringExtra(EXTRA_PROCESS);
        // Example: a broadcast naming process "app:player" returns here when received in
        // "app:player" but goes on when received in "app".
        if (TextUtils.isEmpty(processName) || processName.equals(ModuleManager.getCurrentProcessName())) {
            return;
        }
        if (ACTION_MODULE_REGISTERED.equals(intent.getAction())) {
            ModuleCenter.getInstance().registerProcess(moduleName, processName);
        } else if (ACTION_MODULE_UNREGISTERED.equals(intent.getAction())) {
            ModuleCenter.getInstance().unregisterProcess(moduleName, processName);
        }
    }
}
