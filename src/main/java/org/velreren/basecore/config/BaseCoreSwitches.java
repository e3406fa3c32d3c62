package org.velreren.basecore.config;

import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.velreren.context.QyContext;

/**
 * Settings of the base layer, fixed when the class is first used: the application context, and
 * whether the app runs parts of itself in processes of their own.
 */
public class BaseCoreSwitches {

    public static Context appContext = QyContext.getAppContext();

    public static boolean isMultiProcess = hasOtherProcess(appContext);

    /** Whether a component of the app's manifest names a process other than the app's own. */
    static boolean hasOtherProcess(Context context) {
        if (context == null) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES
                            | PackageManager.GET_RECEIVERS | PackageManager.GET_PROVIDERS);
            for (ComponentInfo[] components : new ComponentInfo[][]{info.activities, info.services,
                    info.receivers, info.providers}) {
                if (components == null) {
                    continue;
                }
                for (ComponentInfo c : components) {
                    if (c.processName != null && !c.processName.equals(info.packageName)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return false;
    }
}
