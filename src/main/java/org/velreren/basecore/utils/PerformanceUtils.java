/*
 * Decides from remotely delivered settings whether the current device model gets special handling.
 * The settings come from the "launch_sharePreference" store. Each setting is a comma-separated
 * list of device models; an empty value or "-1" switches it off. Each check reads its setting once
 * per process and caches the answer in static fields, so later changes to the preference have no
 * effect until restart. The device model is also fetched once and reused.
 */
package org.velreren.basecore.utils;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.baselib.utils.device.DeviceUtil;

public class PerformanceUtils {

    /**
     * Set before the lookup and never reset, so the first answer from isPerformanceLowDevice is
     * kept for the process lifetime.
     */
    static boolean performanceLowDeviceChecked;
    static boolean performanceLowDevice;
    public static String SP_KEY_PERFORMANCE_LOW_DEVICE_SWITCH = "SP_KEY_PERFORMANCE_LOW_DEVICE_SWITCH";
    public static String SP_KEY_LOW_DEVICE_FRESCO_MEMORY = "SP_KEY_LOW_DEVICE_FRESCO_MEMORY";


    static boolean frescoSpecialDeviceChecked;
    static boolean frescoSpecialDevice;

    public static String SP_KEY_FRESCO_SPECIAL_DEVICE_SWITCH = "SP_KEY_FRESCO_SPECIAL_DEVICE_SWITCH";

    private static String getMobileModel(){
        if (mobileModel == null){
            mobileModel = DeviceUtil.getMobileModel();
        }
        return mobileModel;
    }

    static String mobileModel;
    // Whether the current device model appears in the configured model list
    private static boolean isModelListed(String configStr, String[] all){
        boolean result = false;
        // Entries are compared whole and case-insensitively, with no trimming. For
        // "ModelA,modelB", a device reporting "MODELB" matches. For "ModelA, modelB", it does not,
        // because the second entry is " modelB".
        if (configStr.length() > 0 ){
            for (String deviceId : all){
                if (!TextUtils.isEmpty(deviceId) && deviceId.equalsIgnoreCase(getMobileModel())){

                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Falls back to 0.25 when the launch preference holds no value under this key.
     */
    public static Float getLowDeviceFrescoMemoryPercent(Context context){
        return SharedPreferencesFactory.get(context, "SP_KEY_LOW_DEVICE_FRESCO_MEMORY", 0.25f, "launch_sharePreference");
    }

    public static boolean isPerformanceLowDevice(Context context) {
        if (!performanceLowDeviceChecked){
            performanceLowDeviceChecked = true;
            String configStr = SharedPreferencesFactory.get(context, "SP_KEY_PERFORMANCE_LOW_DEVICE_SWITCH", "", "launch_sharePreference");
            // Both empty and "-1" give false without splitting, so "-1" works as an explicit off
            // switch in the remote config.
            if (TextUtils.isEmpty(configStr) || "-1".equals(configStr)){
                performanceLowDevice = false;
            } else {
                String[] all = configStr.split(",");
                performanceLowDevice = isModelListed(configStr, all);
            }
        }

        return performanceLowDevice;
    }

    public static boolean isFrescoConfigSpecialDevice(Context context) {
        if (!frescoSpecialDeviceChecked){
            frescoSpecialDeviceChecked = true;
            // Same one-time read and model-list test as isPerformanceLowDevice, using its own key
            // and its own pair of cache flags.
            String configStr = SharedPreferencesFactory.get(context, "SP_KEY_FRESCO_SPECIAL_DEVICE_SWITCH", "", "launch_sharePreference");
            if (TextUtils.isEmpty(configStr) || "-1".equals(configStr)){
                frescoSpecialDevice = false;
            } else {
                String[] all = configStr.split(",");
                frescoSpecialDevice = isModelListed(configStr, all);
            }
        }

        return frescoSpecialDevice;
    }
}
