package org.velreren.basecard.common.statics;

import android.app.ActivityManager;
import android.content.Context;
import android.provider.Settings;

import com.velreren.baselib.net.NetWorkTypeUtils;
import com.velreren.baselib.net.NetworkStatus;
import com.velreren.baselib.utils.app.ResourcesTool;
import com.velreren.baselib.utils.ui.ScreenTool;

import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.context.QyContext;
import org.velreren.context.mode.AppMode;

/**
 * The card framework's view of the app: its context, debug and region modes, the screen and the
 * last network status that NetworkWatcher saw.
 */
public class CardStatics {

    /** Written by NetworkWatcher on each connectivity change; null until the first read or change. */
    static volatile NetworkStatus sNetworkStatus;

    static volatile boolean sInMultiWindowMode;

    static final ResourcesTool sResourcesTool = new ResourcesTool();

    static final CardStatics sInstance = new CardStatics();

    public static CardStatics getInstance() {
        return sInstance;
    }

    /** The id of the app's style of that name, 0 when it has none. */
    public int getStyleId(String name) {
        Context context = getContext();
        return context == null ? 0 : context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    public static ResourcesTool getResourcesTool() {
        return sResourcesTool;
    }

    public static Context getContext() {
        return QyContext.getAppContext();
    }

    public static Context getAppContext() {
        return QyContext.getAppContext();
    }

    public static boolean isDebug() {
        return CoreLog.isDebug();
    }

    public static boolean isDebugMode() {
        return CoreLog.isDebug();
    }

    public static boolean isTaiwanMode() {
        return AppMode.isTaiwanMode();
    }

    public static int getScreenWidth() {
        return ScreenTool.getWidth(getContext());
    }

    public static int getScreenHeight() {
        return ScreenTool.getHeight(getContext());
    }

    /** The status last stored, or the current one read once when none is stored yet. */
    public static NetworkStatus getNetworkType() {
        if (sNetworkStatus == null) {
            sNetworkStatus = NetWorkTypeUtils.getNetworkStatus(getContext());
        }
        return sNetworkStatus;
    }

    public static void setNetworkStatus(NetworkStatus networkStatus) {
        sNetworkStatus = networkStatus;
    }

    /** Auto-rotate turned off in the system settings locks the card videos' orientation too. */
    public static boolean isRotationDisabled() {
        Context context = getContext();
        return context != null && Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 1) == 0;
    }

    /** A page's orientation sensor was turned on (logged in debug builds). */
    public static void onOrientationSensorEnabled() {
        CoreLog.d("CardStatics", "orientation sensor enabled");
    }

    public static void setInMultiWindowMode(boolean inMultiWindowMode) {
        sInMultiWindowMode = inMultiWindowMode;
    }

    /** True on a device that the system marks as low on RAM. */
    public static boolean isLowMemory() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }

    /**
     * The URL of an image that the card data names by key: the app's drawable of that name, as a
     * "res:///" URL that the image loader reads; null when the app has none.
     */
    public static String getResourceUrl(String name) {
        Context context = getContext();
        if (context == null || name == null || name.isEmpty()) {
            return null;
        }
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : "res:///" + id;
    }

    public static String getIconUrlByName(String name) {
        return getResourceUrl(name);
    }
}
