/*
 * Gathers device facts for the app: memory figures, process name, battery, build strings,
 * telephony and Wi-Fi identifiers, navigation-bar and root-binary checks, and a low-spec test. The
 * IMEI, MAC and Android ID lookups are layered caches that share the static cached* fields. The V2
 * lookups try memory first, then the "base_core_file" preferences, then a Downloads/.ids file, and
 * only then the system API. They write whatever they settle on back to both stores. getOriginIds
 * joins the three V2 results into one hex-safe string.
 */
package com.velreren.baselib.utils.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.TkExceptionUtils;
import com.velreren.baselib.utils.app.PermissionUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.basecore.io.FileUtils;
import org.velreren.basecore.storage.NoPermissionException;
import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.basecore.utils.SharedPreferencesFactory;

/**
 * Every member is static, so the cached identifier fields are shared process-wide by all callers.
 */
public class DeviceUtil {
    private final static String LOG_TAG = "DeviceUtil";


    /**
     * Raw battery extras as the system reports them; a charge percentage is level * 100 / scale,
     * e.g. level 45 and scale 100 give 45.
     */
    public static class BatteryInfo {
        public int level;
        public int scale;
        public int status;

        @Override
        public String toString() {
            return "l=" + level + ",sc=" + scale + ",st=" + status;
        }
    }

    /**
     * Returns how many bytes the VM heap can still grow by: maxMemory() minus totalMemory(). Free
     * space inside the heap already reserved is not counted.
     */
    public static long getAvailMemorySize() {
        return Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory();
    }

    /**
     * Returns the name of the calling process, or null when neither source gives one.
     */
    @SuppressLint("WrongConstant")
    public static String getCurrentProcessName(@NonNull Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // First source is the running-process list, matched on this process's pid.
        if (activityManager != null && activityManager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess != null) {
                    if (appProcess.pid == pid) {
                        return appProcess.processName;
                    }
                }
            }
        }

        // Fallback when the running-process list is unavailable or has no entry for this pid: read
        // the kernel's command line for the pid.
        FileReader fr = null;
        BufferedReader reader = null;
        try {
            fr = new FileReader(String.format("/proc/%d/cmdline", android.os.Process.myPid()));
            reader = new BufferedReader(fr);
            // trim() also removes trailing characters at or below a space, which includes the NUL
            // that ends the cmdline text.
            return reader.readLine().trim();
        } catch (IOException e) {
            TkExceptionUtils.printStackTrace(e);
        } finally {
            FileUtils.closeQuietly(reader);
            FileUtils.closeQuietly(fr);
        }

        return null;
    }

    /**
     * Returns null when the system has no battery sticky broadcast; otherwise each missing extra
     * reads as 0.
     */
    public static BatteryInfo getBatteryInfo(Context context) {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver only fetches the last sticky ACTION_BATTERY_CHANGED intent,
        // so nothing has to be unregistered afterwards.
        Intent batteryStatus = context.registerReceiver(null, ifilter);
        if (batteryStatus != null) {
            BatteryInfo info = new BatteryInfo();
            info.level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            info.scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
            info.status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            return info;
        }
        return null;
    }

    /**
     * Manufacturer and model joined by a dash, e.g. "X-m".
     */
    public static String getDeviceName() {
        return android.os.Build.MANUFACTURER + "-" + android.os.Build.MODEL;
    }

    /**
     * Returns "" rather than null when READ_PHONE_STATE is not granted, when there is no telephony
     * service, or when the device id is null.
     */
    @SuppressLint({"MissingPermission", "WrongConstant"})
    public static String getIMEI(@NonNull Context context) {
        String imei = "";
        if (PermissionUtil.hasSelfPermission(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (TelephonyMgr != null) {
                imei = TelephonyMgr.getDeviceId();
            }
        }
        return imei == null ? "" : imei;
    }

    /**
     * Shared by getIMEIFromCache and getImeiV2. getImeiV2 may store "0" here, and getIMEIFromCache
     * treats "0" as not cached.
     */
    static String cachedImei;
    /**
     * In-memory MAC used only by getMacAddrV2; it can hold "0" after a failed lookup.
     */
    static String cachedMacAddr;
    /**
     * In-memory MAC for getMacAddressFromCache, kept apart from cachedMacAddr. Starting as ""
     * means the first call goes to preferences.
     */
    static String cachedMacAddressFromCache = "";
    /**
     * In-memory Android ID for getAndroidIdV2; it can hold "0" once the settings lookup has
     * returned nothing.
     */
    static String cachedAndroidId;
    /**
     * MAC values treated as failures: the Wi-Fi result falls back to the interface scan, and the
     * cached preference value is ignored.
     */
    public static List<String> FAILMAC = new ArrayList<>();

    static {
        FAILMAC.add("02:00:00:00:00:00");
        FAILMAC.add("0");
    }

    /**
     * Lookup order is memory, then the "VALUE_IMEI_INFO" preference (read without naming a file),
     * then getIMEI. A non-empty API result is written to both memory and preferences.
     */
    public static String getIMEIFromCache(@NonNull Context context) {
        // "0" is skipped here because getImeiV2 stores "0" in the shared cachedImei when nothing
        // was found.
        if (!StringUtils.isEmpty(cachedImei) && !"0".equals(cachedImei)) {
            return cachedImei;
        }
        String imei = SharedPreferencesFactory.get(context, "VALUE_IMEI_INFO", "");
        if (!StringUtils.isEmpty(imei)) {
            cachedImei = imei;
            return imei;
        }
        // An empty result is returned without being cached, so the next call tries the API again.
        imei = getIMEI(context);
        if (!StringUtils.isEmpty(imei)) {
            cachedImei = imei;
            SharedPreferencesFactory.set(context, "VALUE_IMEI_INFO", imei);
        }
        return imei;
    }

    /**
     * Same permission and null handling as getIMEI, but returns the subscriber id.
     */
    @SuppressLint("MissingPermission")
    public static String getIMSI(@NonNull Context context) {
        String imsi = "";
        if (PermissionUtil.hasSelfPermission(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager TelephonyMgr =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (TelephonyMgr != null) {
                imsi = TelephonyMgr.getSubscriberId();
            }
        }
        return imsi == null ? "" : imsi;
    }

    /**
     * Asks the Wi-Fi service first when ACCESS_WIFI_STATE is granted. An empty or FAILMAC result
     * falls back to scanning the network interfaces, so the interface path also runs when the
     * permission is missing.
     */
    @SuppressLint({"MissingPermission", "WrongConstant"})
    public static String getMacAddress(@NonNull Context context) {
        String macAddress = "";
        if (PermissionUtil.hasSelfPermission(context.getApplicationContext(), Manifest.permission.ACCESS_WIFI_STATE)) {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                WifiInfo info = wifi.getConnectionInfo();
                if (info != null) {
                    macAddress = info.getMacAddress();
                }
            }
        }
        // Example: a Wi-Fi result of "0" is in FAILMAC, so getMacByConfig is tried instead.
        if (TextUtils.isEmpty(macAddress) || FAILMAC.contains(macAddress)) {
            macAddress = getMacByConfig();
        }
        return macAddress == null ? "" : macAddress;
    }

    /**
     * Memory, then the "VALUE_MAC_ADDRESS_INFO" preference, then getMacAddress. Only non-empty API
     * results are saved.
     */
    public static String getMacAddressFromCache(Context context) {
        if (!StringUtils.isEmpty(cachedMacAddressFromCache)) {
            return cachedMacAddressFromCache;
        }
        String macAddr = SharedPreferencesFactory.get(context, "VALUE_MAC_ADDRESS_INFO", "");
        // A stored FAILMAC value is ignored here so that a live lookup is attempted again.
        if (!StringUtils.isEmpty(macAddr) && !FAILMAC.contains(macAddr)) {
            cachedMacAddressFromCache = macAddr;
            return macAddr;
        }
        // getMacAddress never returns null, so the isEmpty check below decides alone whether the
        // value is cached.
        macAddr = getMacAddress(context);
        if (!StringUtils.isEmpty(macAddr)) {
            cachedMacAddressFromCache = macAddr;
            SharedPreferencesFactory.set(context, "VALUE_MAC_ADDRESS_INFO", macAddr);
        }
        return macAddr;
    }


    /**
     * Uses the product name, unlike getDeviceName which uses the model.
     */
    public static String getManufactory() {
        return android.os.Build.MANUFACTURER + "-" + android.os.Build.PRODUCT;
    }

    /**
     * Returns -1 when ACCESS_FINE_LOCATION is missing, there is no telephony service, or the cell
     * location is neither GSM nor CDMA.
     */
    @SuppressLint({"WrongConstant", "MissingPermission"})
    public static int getMobileCellId(Context context) {
        int cid = -1;
        if (PermissionUtil.hasSelfPermission(context.getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telManager != null) {
                CellLocation cellInfo = telManager.getCellLocation();
                // A GSM location gives the cell id; a CDMA location gives the base station id, so
                // the number means different things on the two network types.
                if (cellInfo instanceof GsmCellLocation) {
                    cid = ((GsmCellLocation) cellInfo).getCid();
                } else if (cellInfo instanceof CdmaCellLocation) {
                    cid = ((CdmaCellLocation) cellInfo).getBaseStationId();
                }
            }
        }
        return cid;
    }

    public static String getMobileModel() {
        return Build.MODEL;
    }

    public static String getOSVersionInfo() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Example: release "9", manufacturer "X", product "p" and model "m" give "Android9-X-p(m)".
     */
    public static String getUserAgentInfo() {
        return "Android" + getOSVersionInfo() + "-" + getManufactory() + "("
                + getMobileModel() + ")";
    }

    /**
     * Each of the three parts is passed through toHexSafeString, with an empty value replaced by
     * "0". A literal '2' follows the IMEI part and the Android ID part.
     */
    public static String getOriginIds(Context context) {
        String imei = getImeiV2(context);
        String macaddr = getMacAddrV2(context);
        String androidId = getAndroidIdV2(context);
        // Worked example: IMEI "" gives "02", Android ID "9f3a" gives "9f3a2", MAC "AA:BB" gives
        // "AAZBB", and the result is "029f3a2AAZBB".
        String temp1 = toHexSafeString(TextUtils.isEmpty(imei) ? "0" : imei) + 2;
        String temp2 = toHexSafeString(TextUtils.isEmpty(androidId) ? "0" : androidId) + 2;
        return temp1 +
                temp2 +
                toHexSafeString(TextUtils.isEmpty(macaddr) ? "0" : macaddr);
    }

    /**
     * Tries memory, then the "android_id" preference, then the Downloads/.ids/android.txt file,
     * and finally the system setting. The settled value, including "0" when nothing was found, is
     * written to both stores, so later calls stop at the first or second step.
     */
    private static String getAndroidIdV2(Context context) {
        if (!TextUtils.isEmpty(cachedAndroidId)) {
            CoreLog.log(LOG_TAG, "getAndroidIdV2 memory:", cachedAndroidId);
            return cachedAndroidId;
        }

        // A hit here is not copied to the SD file, so the two stores can differ.
        String androidId = getPhoneId(context, "android_id");
        if (!TextUtils.isEmpty(androidId)) {
            cachedAndroidId = androidId;
            CoreLog.log(LOG_TAG, "getAndroidIdV2 sp:", cachedAndroidId);
            return cachedAndroidId;
        }

        androidId = readIdFromSdCard(context, "android.txt");
        if (!TextUtils.isEmpty(androidId)) {
            cachedAndroidId = androidId;
            CoreLog.log(LOG_TAG, "getAndroidIdV2 sd:", cachedAndroidId);
            return cachedAndroidId;
        }

        // Only this branch writes. An empty settings result becomes "0", which is then persisted
        // and no longer retried.
        androidId = getSettingsAndroidId(context);
        cachedAndroidId = TextUtils.isEmpty(androidId) ? "0" : androidId;
        savePhoneId(context, "android_id", cachedAndroidId);
        saveIdToSdCard(context, cachedAndroidId, "android.txt");
        CoreLog.log(LOG_TAG, "getAndroidIdV2 api:", cachedAndroidId);
        return cachedAndroidId;
    }

    /**
     * Returns "" when the write-storage permission is missing, there is no public Downloads
     * directory, the folder or file is absent, or NoPermissionException is thrown. The file's full
     * contents are returned as the id.
     */
    private static String readIdFromSdCard(Context context, String name) {
        boolean hasWriteExtPermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!hasWriteExtPermission) {
            return "";
        }

        try {
            File pubDir = StorageCheckor.getStoragePublicDir(context,
                    Environment.DIRECTORY_DOWNLOADS);
            if (pubDir == null) {
                return "";
            }

            // ".ids" is the folder shared with saveIdToSdCard; the two must use the same name for
            // ids to be found again.
            File dir = new File(pubDir, ".ids");
            if (dir.exists()) {
                File srcFile = new File(dir, name);
                if (srcFile.exists()) {
                    return FileUtils.readFile(srcFile.getAbsolutePath());
                }
            }
        } catch (NoPermissionException e) {
            // ignore
        }

        return "";
    }

    /**
     * Writes the id as the whole content of Downloads/.ids/<name>. It does nothing when the
     * permission is missing or the public directory is null, and only logs SecurityException or
     * NoPermissionException.
     */
    private static void saveIdToSdCard(Context context, String id, String name) {
        boolean hasWriteExtPermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!hasWriteExtPermission) {
            return;
        }

        try {
            File pubDir = StorageCheckor.getStoragePublicDir(context,
                    Environment.DIRECTORY_DOWNLOADS);
            if (pubDir == null) {
                return;
            }

            // The result of mkdirs is not checked; a failed creation shows up only when writeFile
            // runs.
            File dir = new File(pubDir, ".ids");
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File idFile = new File(dir, name);
            CoreLog.log(LOG_TAG, "saveStringToFile:", idFile.toString());
            FileUtils.writeFile(id, idFile.toString());
        } catch (SecurityException | NoPermissionException e) {
            TkExceptionUtils.printStackTrace(e);
        }
    }

    /**
     * Same four-step order as getAndroidIdV2, using the "macaddr" key and mac.txt. The API step
     * goes through getMacAddressFromCache, so it also reads and updates that method's own cache
     * and preference.
     */
    private static String getMacAddrV2(Context context) {
        if (!TextUtils.isEmpty(cachedMacAddr)) {
            CoreLog.log(LOG_TAG, "getMacAddrV2 memory:", cachedMacAddr);
            return cachedMacAddr;
        }
        String macaddr = getPhoneId(context, "macaddr");
        if (!TextUtils.isEmpty(macaddr)) {
            cachedMacAddr = macaddr;
            CoreLog.log(LOG_TAG, "getMacAddrV2 sp:", cachedMacAddr);
            return cachedMacAddr;
        }

        macaddr = readIdFromSdCard(context, "mac.txt");
        if (!TextUtils.isEmpty(macaddr)) {
            cachedMacAddr = macaddr;
            CoreLog.log(LOG_TAG, "getMacAddrV2 sd:", cachedMacAddr);
            return cachedMacAddr;
        }

        // system api
        String apiMacAddr = getMacAddressFromCache(context);
        CoreLog.log(LOG_TAG, "apiMacAddr system api:", apiMacAddr);
        // Empty and FAILMAC values both collapse to "0", which is then saved to both stores.
        if (TextUtils.isEmpty(apiMacAddr) || FAILMAC.contains(apiMacAddr)) {
            apiMacAddr = "0";
            cachedMacAddr = "0";
        }
        // After this line cachedMacAddr always equals apiMacAddr, whichever branch ran above.
        cachedMacAddr = apiMacAddr;

        CoreLog.log(LOG_TAG, "getMacAddrV2 api:", cachedMacAddr);
        savePhoneId(context, "macaddr", cachedMacAddr);
        saveIdToSdCard(context, apiMacAddr, "mac.txt");
        return cachedMacAddr;
    }

    /**
     * Same order as the other V2 lookups, using the "imei" key and imei.txt. The API step goes
     * through getIMEIFromCache, so a "0" stored here makes that method skip its memory cache.
     */
    private static String getImeiV2(Context context) {
        if (!TextUtils.isEmpty(cachedImei)) {
            CoreLog.log(LOG_TAG, "getImeiV2 memory:", cachedImei);
            return cachedImei;
        }
        String imei = getPhoneId(context, "imei");
        if (!TextUtils.isEmpty(imei)) {
            cachedImei = imei;
            CoreLog.log(LOG_TAG, "getImeiV2 sp:", cachedImei);
            return cachedImei;
        }

        imei = readIdFromSdCard(context, "imei.txt");
        if (!TextUtils.isEmpty(imei)) {
            cachedImei = imei;
            CoreLog.log(LOG_TAG, "getImeiV2 sd:", cachedImei);
            return cachedImei;
        }

        // An empty result, e.g. when READ_PHONE_STATE is denied, becomes "0" and is persisted, so
        // it is not retried while the "imei" preference exists.
        imei = getIMEIFromCache(context);
        if (TextUtils.isEmpty(imei)) {
            imei = "0";
        }
        cachedImei = imei;
        savePhoneId(context, "imei", imei);
        saveIdToSdCard(context, imei, "imei.txt");
        CoreLog.log(LOG_TAG, "getImeiV2 api:", cachedImei);
        return cachedImei;
    }

    /**
     * Reads from the "base_core_file" preference file with "" as the default; the V2 lookups treat
     * "" as a miss.
     */
    public static String getPhoneId(Context context, String key) {
        return SharedPreferencesFactory.get(context, key, "", "base_core_file");
    }

    /**
     * 获取手机的总内存大小, 单位MB
     */
    public static long getTotalMemory(Context context) {
        // On API 16 and up the result comes from ActivityManager: totalMem is in bytes, so
        // 4294967296 becomes 4096 MB.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.MemoryInfo mi = getMemoryInfo(context);
            if (mi != null) {
                return mi.totalMem / 1024L / 1024L;
            }
        }
        // Stays 0 if reading /proc/meminfo fails; isTotalMemoryAtMost reads 0 as unknown.
        int initial_memory = 0;
        FileReader localFileReader = null;
        BufferedReader localBufferedReader = null;
        try {
            localFileReader = new FileReader("/proc/meminfo");
            localBufferedReader = new BufferedReader(localFileReader, 8192);
            // Takes the second whitespace-separated field of the first line as kB, e.g. "MemTotal:
            // 3903872 kB" gives 3903872 / 1024 = 3812.
            initial_memory = (int) (Long.valueOf(localBufferedReader.readLine().split("\\s+")[1]) / 1024);// 获得系统总内存，单位MB
        } catch (IOException e) {
            TkExceptionUtils.printStackTrace(e);
        } finally {
            FileUtils.closeQuietly(localBufferedReader);
            FileUtils.closeQuietly(localFileReader);
        }
        return initial_memory;
    }

    /**
     * Tries interface wlan0, then eth0 if the first gives "". An IOException, including
     * SocketException, is logged and yields "".
     */
    private static String getMacByConfig() {
        String macAddress = "";
        try {
            macAddress = getMacByInterface("wlan0");
            CoreLog.log(LOG_TAG, "getMacByConfig:", macAddress);
            if (TextUtils.isEmpty(macAddress)) {
                macAddress = getMacByInterface("eth0");
                CoreLog.log(LOG_TAG, "getMacByConfig2:", macAddress);
            }
        } catch (IOException e) {
            TkExceptionUtils.printStackTrace(e);
        }
        return macAddress;
    }

    /**
     * Scans every network interface for an exact name match and returns its hardware address as
     * colon-separated uppercase hex, or "" when no match has a non-empty address.
     */
    private static String getMacByInterface(String interfaceName) throws SocketException {
        if (TextUtils.isEmpty(interfaceName)) {
            return "";
        }
        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
        while (interfaces.hasMoreElements()) {
            NetworkInterface iF = interfaces.nextElement();

            byte[] addresses;

            String name = iF.getName();
            // Interfaces with no name or another name are skipped, so only the first match that
            // has an address is used.
            if (TextUtils.isEmpty(name) || !name.equals(interfaceName))
                continue;

            // An interface without a hardware address is skipped and the scan continues.
            addresses = iF.getHardwareAddress();
            if (addresses == null || addresses.length == 0) {
                continue;
            }
            StringBuilder buf = new StringBuilder();
            for (byte b : addresses) {
                // Formatter renders a negative byte as unsigned, so bytes {0x1A, -1} give
                // "1A:FF:", and the trailing colon is removed next.
                buf.append(String.format("%02X:", b));
            }
            if (buf.length() > 0) {
                buf.deleteCharAt(buf.length() - 1);
            }
            return buf.toString();
        }
        return "";
    }

    /**
     * Pairs with getPhoneId and uses the same "base_core_file" preference file.
     */
    public static void savePhoneId(Context context, String key, String id) {
        SharedPreferencesFactory.set(context, key, id, "base_core_file");
    }

    /**
     * A level of 0 disables this check; otherwise it is true when the running SDK is at or below
     * the level, e.g. 18 matches API 18 and lower.
     */
    private static boolean isSdkVersionAtMost(int apiLevel) {
        if (apiLevel == 0) {
            return false;
        }

        return Build.VERSION.SDK_INT <= apiLevel;
    }

    /**
     * Returns "" instead of null so callers can rely on isEmpty alone.
     */
    private static String getSettingsAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        return (androidId == null) ? "" : androidId;
    }

    /**
     * Per-app heap limit in MB; 0 means the service was missing, which isMemoryClassAtMost treats
     * as unknown.
     */
    @SuppressLint("WrongConstant")
    private static int getMemoryClassMb(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            return activityManager.getMemoryClass();
        }
        return 0;
    }

    /**
     * Fills a fresh MemoryInfo from the activity service and returns it.
     */
    @SuppressLint("WrongConstant")
    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    /**
     * Reads the platform's config_showNavigationBar boolean. The qemu.hw.mainkeys property then
     * overrides it: "1" means no navigation bar, "0" means one.
     */
    public static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        // A result of 0 means the resource does not exist on this build.
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            // check override flag
            boolean hasNav = res.getBoolean(resourceId);
            // Any value other than "0" or "1", including null, leaves the resource value in place.
            String sNavBarOverride = getQemuMainKeys();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            // Without the resource, a device that lacks a permanent menu key is assumed to draw a
            // navigation bar.
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * A null context or a missing telephony service gives false; otherwise only the single SIM
     * state compared below counts as having a card.
     */
    public static boolean hasSimCard(Context context) {
        if (context == null) {
            return false;
        }
        TelephonyManager tel =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tel != null && tel.getSimState() == 5) {
            return true;
        }
        return false;
    }

    /**
     * True when the system property read below is non-empty. Reflection failures are logged and
     * give false.
     */
    public static boolean isHuaweiEmui() {
        boolean isEmui = false;
        try {
            Method method = Class.forName("android.os.SystemProperties").getDeclaredMethod("get",
                    String.class);
            method.setAccessible(
                    true);// shut down Access security check, make get() method can be called

            // SystemProperties is not public API, so its static get(String) is reached by
            // reflection with a null receiver.
            String emui = (String) method.invoke(null, "ro.build.version.emui");
            if (!TextUtils.isEmpty(emui)) {
                isEmui = true;
            }
        } catch (final NoSuchMethodException | IllegalAccessException |
                InvocationTargetException | ClassNotFoundException e) {
            TkExceptionUtils.printStackTrace(e);
        }
        return isEmui;
    }

    /**
     * Returns true as soon as a file named "su" exists in any of the five directories listed.
     */
    public static boolean isJailBreak() {
        String path;
        String[] paths = {
                "/system/bin/", "/system/xbin/",
                "/data/local/xbin/", "/data/local/bin/",
                "/system/sd/xbin/",
        };
        for (String p : paths) {
            path = p + "su";
            File su = new File(path);
            if (su.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports the system's lowMemory flag from ActivityManager.MemoryInfo.
     */
    public static boolean isLowMemStatus(Context context) {
        boolean islow = false;
        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(context);
        if (memoryInfo != null) {
            islow = memoryInfo.lowMemory;
        }
        return islow;
    }

    // public interface.
    public static boolean isLowSpecificationDevice(Context context) {
        // sdk_int means the os is api 18 version.
        String cond = SharedPreferencesFactory.get(context, "low_perf_cond", "18#0#0");
        // The stored condition has the form "sdk#totalMemMB#memClassMB". The default "18#0#0"
        // flags only devices at API 18 or below, because a 0 disables a check.
        if (cond.contains("#")) {
            // Example: "21#2048#128" flags API 21 or lower, 2048 MB or less of total memory, or a
            // memory class of 128 MB or less.
            String[] lowCond = cond.split("#");
            int sdLevel = 0;
            int memSize = 0;
            int clsSize = 0;
            // With fewer than three parts, or when parsing fails, the fields not yet parsed stay 0
            // and their checks are disabled. For example, "x#0#0" fails on the first field, so all
            // three stay 0 and the result is false.
            if (lowCond.length >= 3) {
                try {
                    sdLevel = Integer.parseInt(lowCond[0]);
                    memSize = Integer.parseInt(lowCond[1]);
                    clsSize = Integer.parseInt(lowCond[2]);
                } catch (NumberFormatException e) {
                    TkExceptionUtils.printStackTrace(e);
                }
            }
            // This branch always returns, so the write-back below only runs for a stored value
            // with no '#'.
            return isLowSpecificationDevice(context, sdLevel, memSize, clsSize);
        } else {
            // Replaces a malformed stored condition with the default before the default thresholds
            // are evaluated.
            SharedPreferencesFactory.set(context, "low_perf_cond", "18#0#0");
        }

        return isLowSpecificationDevice(context, 18, 0, 0);
    }

    /**
     * True if any one of the three thresholds matches; a zero threshold never matches.
     */
    public static boolean isLowSpecificationDevice(Context context, int sdLevel, int memSize,
                                                   int clsSize) {
        return isSdkVersionAtMost(sdLevel) || isTotalMemoryAtMost(context, memSize) ||
                isMemoryClassAtMost(context, clsSize);
    }

    /**
     * Both a zero threshold and an unknown (0) memory class give false, so a failed lookup never
     * marks the device as low-spec.
     */
    private static boolean isMemoryClassAtMost(Context context, int memClass) {
        if (memClass == 0) {
            return false;
        }
        int curMemClass = getMemoryClassMb(context);
        if (curMemClass == 0) {
            return false;
        }

        return curMemClass <= memClass;
    }

    /**
     * Returns null below API 19 or when the reflective lookup fails; hasNavBar then keeps the
     * resource value.
     */
    private static String getQemuMainKeys() {
        String cmd = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getDeclaredMethod("get", String.class);
                get.setAccessible(true);
                cmd = (String) get.invoke(null, "qemu.hw.mainkeys");
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
                // ignore
            }
        }
        return cmd;
    }

    /**
     * Same convention as isMemoryClassAtMost: a zero threshold or an unknown (0) total memory
     * gives false.
     */
    private static boolean isTotalMemoryAtMost(Context context, int memSize) {
        if (memSize == 0) {
            return false;
        }
        long totalMemory = getTotalMemory(context);
        if (totalMemory == 0) {
            return false;
        }
        return totalMemory <= memSize;
    }

    /**
     * 将非十六进制数字的字符替换为Z，保留其中的十六进制数字
     */
    private static String toHexSafeString(String inputString) {
        // Example: "ab:cd-9" becomes "abZcdZ9", so only hex digits and Z appear in the output.
        StringBuffer resultString = new StringBuffer();
        for (int i = 0; i < inputString.length(); i++) {
            char c = inputString.charAt(i);
            if ((c >= '0' && c <= '9') || (c >= 'A' && c <= 'F') || (c >= 'a' && c <= 'f')) {
                resultString.append(c);
            } else {
                resultString.append('Z');
            }
        }
        return resultString.toString();
    }

    /**
     * Public names for the preference file and keys. The methods above use the same strings as
     * literals, so reassigning these fields does not change their behaviour.
     */
    public static String BASE_CORE_SP_FILE = "base_core_file";
    public static String KEY_IMEI = "imei";
    public static String KEY_MACADDR = "macaddr";
    public static String KEY_ANDROIDID = "android_id";
    public static String LOW_PERF_COND = "low_perf_cond";

}
