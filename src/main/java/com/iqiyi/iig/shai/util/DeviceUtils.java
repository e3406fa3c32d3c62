/*
 * Builds two device values: an identifier made from a hashed network hardware address plus a
 * 13-character millisecond timestamp, and a render-scale factor picked from the OpenGL renderer
 * string. getSuitableRenderRate reads the renderer name and passes it to getGPUPower, which rates
 * it from -2 to 2 using the manufacturer, hardware name and SDK level. Two GPU families are handed
 * to their own helpers, and the rating then maps to a rate between 0.5 and 1.0. generateDeviceId
 * calls getMacAddress, which can return an empty string; in that case a fixed placeholder address
 * is hashed instead.
 */
package com.iqiyi.iig.shai.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.net.NetworkInterface;
import java.util.Enumeration;

import javax.microedition.khronos.opengles.GL10;

public class DeviceUtils {
    static String TAG = "DeviceUtils";
    /**
     * Returns "arsdk_" + MD5 of the lower-cased address + "_" + timestamp. If anything throws, the
     * catch falls through to a plainer ID with no hash part.
     */
    public static String generateDeviceId(Context context){
        try {
            String macAddress = getMacAddress(context);
            String timestamp = String.valueOf(System.currentTimeMillis());

            if (timestamp == null){
                timestamp = "0000000000000";
            } else if (timestamp.length() > 13){
                timestamp = timestamp.substring(0,13);
            } else if (timestamp.length() < 13){
                StringBuffer stringBuffer = new StringBuffer(timestamp);
                while (stringBuffer.length() < 13){
                    stringBuffer.append("0");
                }
                timestamp = stringBuffer.toString();
            }
            // Null or empty addresses all map to the same placeholder, so every such device shares
            // one hash part and differs only by timestamp.
            macAddress = TextUtils.isEmpty(macAddress)?"UU-00-00-00-00-00":macAddress;

            // Lower-casing before hashing makes the hash independent of letter case; getMacAddress
            // emits upper-case hex on SDK 23 and above.
            String sb = "arsdk" +
                    "_" +
                    MD5Utils.string2MD5(macAddress.toLowerCase()) +
                    "_" +
                    timestamp;
            return sb;
        }catch (Exception e){
        }
        // The timestamp here is neither padded nor cut, and there is no hash part.
        return "arsdk_" +System.currentTimeMillis();
    }

    /**
     * Returns a GPU rating from -2 (weakest) to 2 (strongest).
     */
    private static int getGPUPower(String gpu){
        // The SDK level drives most of the ratings below; 18 is the value kept if the conversion
        // throws.
        int system_version = 18;
        try {
            system_version = Integer.valueOf(Build.VERSION.SDK_INT);
        }catch (NumberFormatException e){
            Log.e("DeviceUtils",e.toString());
        }
        // Manufacturer-specific path. The SDK penalty set first is overwritten whenever a later
        // hardware or GPU branch matches, so it survives only for other GPUs: e.g. an unknown GPU
        // on SDK 22 gives -1, and on SDK 23 or above gives 0.
        if (Build.MANUFACTURER.contains("HUAWEI")){
            int power = 0;
            if (system_version < 23){
                power = system_version>=21?-1:-2;
            }
            // This hardware prefix is rated by SDK level alone: -1 from SDK 21, otherwise -2, even
            // on SDK 23 and above.
            if (Build.HARDWARE.startsWith("hi3650")){
                power = system_version>=21?-1:-2;
            }else if (gpu.contains("Mali-")){
                // Passing true lets the helper apply its extra manufacturer-specific hardware
                // check.
                power = getGPUPower_Mali(gpu,system_version,true);
            }else if (gpu.contains("Adreno")){
                power = getGPUPower_Adreno(gpu,system_version);
            }
            return power;
        }else if (gpu.contains("Mali-")){
            return getGPUPower_Mali(gpu,system_version,false);
        }else if (gpu.contains("Adreno")){
            return getGPUPower_Adreno(gpu,system_version);
        }else if (gpu.contains("PowerVR")){
            int tmp = -2;
            if (system_version >= 24){
                tmp = 0;
            }else if (system_version >= 21){
                tmp = -1;
            }
            if (gpu.contains("PowerVR SGX")){
                tmp = -2;
            }else if (gpu.contains("PowerVR Rogue G6")){
                tmp = -1;
            }else if (gpu.contains("7XT") || gpu.contains("GT7")){
                if (system_version >= 24){
                    tmp = 0;
                }else{
                    tmp = -1;
                }
            }
            return tmp;
        }else{
            // Unrecognised GPU families get only the SDK baseline, which caps them at 0.
            int tmp = -2;
            if (system_version >= 24){
                tmp = 0;
            }else if (system_version >= 21){
                tmp = -1;
            }
            return tmp;
        }
    }

    /**
     * Rates this family by the model digits after its renderer prefix. The checks are substring
     * matches, so their order sets precedence; renderers outside the listed series fall through to
     * the SDK baseline at the end.
     */
    private static int getGPUPower_Adreno(String gpu,int system_version){
        if (gpu.contains("Adreno")){
            if (gpu.contains("Adreno (TM) 2")){
                return -2;
            }
            if (gpu.contains("Adreno (TM) 3")){
                // 30x and 32x models score -2; other 3xx models score -1.
                if (gpu.contains("Adreno (TM) 30") || gpu.contains("Adreno (TM) 32")){
                    return -2;
                }
                return -1;
            }
            if (gpu.contains("Adreno (TM) 4")){
                return -1;
            }
            if (gpu.contains("Adreno (TM) 5")){
                if (gpu.contains("Adreno (TM) 50")){
                    return -1;
                }else if (gpu.contains("Adreno (TM) 54")){
                    // This is the only case in the whole rating that returns 2, so only these
                    // models on SDK 24 and above get a render rate of 1.0.
                    return system_version >= 24?2:1;
                }else if (gpu.contains("Adreno (TM) 53")){
                    return system_version<23?-1:0;
                }else if (gpu.contains("Adreno (TM) 51")){
                    // 510 scores -1; 512 and the other 51x models share the SDK 23 threshold for
                    // 0.
                    if (gpu.contains("Adreno (TM) 510")){
                        return -1;
                    }else if (gpu.contains("Adreno (TM) 512")){
                        return system_version<23?-1:0;
                    }else {
                        return system_version<23?-1:0;
                    }
                }else{
                    // The remaining 5xx models need SDK 24, not 23, to reach 0.
                    return system_version<24?-1:0;
                }

            }
            if (gpu.contains("Adreno (TM) 6")){
                int tmp = 0;
                // Strictly greater than 24: on SDK 24 a 6xx model still gets 0, and it gets -1
                // below SDK 23.
                if (system_version > 24){
                    tmp = 1;
                }else if (system_version<23){
                    tmp = -1;
                }
                return tmp;
            }
        }

        // Reached when no series matched; same baseline as the unrecognised-family case in
        // getGPUPower.
        int tmp = -2;
        if (system_version >= 24){
            tmp = 0;
        }else if (system_version >= 21){
            tmp = -1;
        }
        return tmp;
    }

    /**
     * Rates this family by series. Several series score one step higher when Build.HARDWARE
     * contains either of the two chipset markers, and huawei enables one further hardware-prefix
     * boost for G71.
     */
    private static int getGPUPower_Mali(String gpu,int system_version,boolean huawei){
        boolean exynos = false;
        if (Build.HARDWARE.contains("exynos") || Build.HARDWARE.contains("samsung")){
            exynos = true;
        }
        if (gpu.contains("Mali-")){
            // Older series score -2 regardless of SDK level.
            if (gpu.contains("Mali-4") || gpu.contains("Mali-3") || gpu.contains("Mali-2")){
                return -2;
            }else if (gpu.contains("Mali-T6") || gpu.contains("Mali-T7")){
                // These series reach -1 only on the flagged chipsets from SDK 22; everywhere else
                // they get -2.
                return exynos && system_version >= 22?-1:-2;
            }else if (gpu.contains("Mali-T8")){
                if (gpu.contains("Mali-T82")){
                    return exynos && system_version >= 22?-1:-2;
                }else if (gpu.contains("Mali-T88")){
                    // T88x is the only T-series model that can reach 0. Other T8 models get -1.
                    return exynos && system_version >= 23?0:-1;
                }else{
                    return -1;
                }
            }else if (gpu.contains("Mali-G")){
                if (gpu.contains("Mali-G51")){
                    return -1;
                }else if (gpu.contains("Mali-G71")){
                    if (!exynos){
                        // On the manufacturer path this hardware prefix lifts G71 one step above
                        // the generic case: 1 instead of 0 on SDK 23 and above.
                        if (huawei && Build.HARDWARE.startsWith("hi3660")){
                            return system_version >= 23?1:0;
                        }else{
                            return system_version >= 23?0:-1;
                        }
                    }else{
                        return system_version >= 24?1:0;
                    }
                }else if (gpu.contains("Mali-G72")){
                    if (!exynos){
                        // Off the flagged chipsets: 1 on SDK 24 and above, 0 on 23, -1 below.
                        int tmp = 1;
                        if (system_version < 24){
                            tmp = system_version>=23?0:-1;
                        }
                        return tmp;
                    }else{
                        return system_version >= 24?1:0;
                    }
                }else if (gpu.contains("Mali-G7")){
                    int tmp = 1;
                    if (system_version < 24){
                        tmp = system_version>=23?0:-1;
                    }
                    return tmp;
                }
            }
        }
        // Fallback for unmatched renderers, including G-series models other than G51 and G7x. Here
        // the threshold for 0 is SDK 23, not 24 as in the other baselines.
        int tmp = -2;
        if (system_version >= 23){
            tmp = 0;
        }else if (system_version >= 21){
            tmp = -1;
        }
        return tmp;
    }

//获取MAC地址
    public static String getMacAddress(Context context) {
        //定义返回变量
        String macAddress = "";
        // From SDK 23 the address is read from the network interfaces, not the Wi-Fi service. Only
        // the interface named wlan0 is returned, so if it is absent, or an exception occurs, the
        // empty string is returned.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            try {
                Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
                while (all.hasMoreElements()) {
                    NetworkInterface nif = all.nextElement();
                    byte[] macBytes = nif.getHardwareAddress();
                    // Interfaces without a hardware address are skipped.
                    if (macBytes == null || macBytes.length == 0){
                        continue;
                    }
                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two upper-case hex digits plus a colon, e.g. bytes
                        // 0x0A, 0xFF give "0A:FF:". The trailing colon is removed below.
                        res1.append(String.format("%02X:", b));
                    }
                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    // A string is built for every interface, but only this one's is returned.
                    if ("wlan0".equals(nif.getName())){
                        return res1.toString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //如果是6.0以下，直接通过wifimanager获取
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Below SDK 23 the address comes from the current Wi-Fi connection info; a null info
            // leaves the empty string.
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null){
                macAddress = info.getMacAddress();
            }
        }
        return macAddress;
    }

    /**
     * Maps the rating to a render scale: -2→0.5, -1→0.6, 0→0.75, 1→0.8, 2→1.0. The GL10 must have
     * its context current on this thread so glGetString can return the renderer name.
     */
    public static float getSuitableRenderRate(GL10 gl){
        float rate = 0.75f;
        String gpu = gl.glGetString(GL10.GL_RENDERER);
        int model = getGPUPower(gpu);
        switch (model){
            case -2: {
                rate = 0.5f;
                break;
            }
            case -1: {
                rate = 0.6f;
                break;
            }
            case 0: {
                rate = 0.75f;
                break;
            }
            case 1: {
                rate = 0.8f;
                break;
            }
            case 2: {
                rate = 1.0f;
                break;
            }
            default:{
                break;
            }
        }
        return rate;
    }
}
