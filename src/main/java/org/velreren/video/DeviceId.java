/*
 * Builds, caches and stores a per-install device identity record (hardware ids, derived device ids
 * and a cloud id), and reads it back from several stores so the record can be recovered. The first
 * public call runs getOrCreateInfo, which creates the singleton and runs initInfo once. initInfo
 * tries the internal file, then Settings.System (this package's key, then the shared key), then
 * the Download/.config/ids.cfg file on external storage, and only then creates a fresh record.
 * Each store that missed sets a bit in flags, and persistInfo later writes the record back to
 * exactly those stores. getRID later re-reads the live hardware ids and writes to every store
 * again when any of them has changed.
 */
package org.velreren.video;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.codec.Base64Util;
import org.velreren.video.codec.HashUtil;
import org.velreren.video.util.FileUtil;
import org.velreren.video.util.StorageHelper;
import org.velreren.video.util.ThreadUtil;
import org.velreren.video.util.DeviceInfoUtil;
import org.velreren.video.util.oaid.OaidHelper;
import org.velreren.video.v2.collector.IdCollector;
import org.velreren.video.v2.iqid.QiyiIdConfig;
import org.velreren.video.v2.iqid.QiyiIdUtil;

/**
 * 存储设备号和云id.
 */
public class DeviceId {

    /**
     * Holding the application context keeps the static instance from pinning a shorter-lived
     * context such as an Activity. The executor is used by persistInfo to move writes off the main
     * thread.
     */
    private DeviceId(@NonNull Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        executor = ThreadUtil.getExecutor();
    }

    public static String getVersion() {
        return "2.5.0";
    }

    /**
     * 获取用户身份ID.
     */
    public static String getIdentity(Context context) {
        return getIQID(context);
    }

    /**
     * 构建v2版本deviceId
     */
    private static String buildDeviceIdV2(String imei, String mac, String androidId) {
        // Bit 4 marks a usable IMEI, bit 2 a usable MAC and bit 1 a usable Android id. Each
        // invalid part clears its bit and becomes "0" in the hashed string. With only a valid
        // Android id, mask is 7 & ~4 & ~2 = 1.
        int mask = 7;
        int hasimei = 4;
        int hasmac = 2;
        int hasaid = 1;
        String ruleId = "10";
        if (isInvalidPart(imei)) {
            mask &= ~hasimei;
            imei = "0";
        }
        if (isInvalidPart(mac)) {
            mask &= ~hasmac;
            mac = "0";
        }
        if (isInvalidPart(androidId)) {
            mask &= ~hasaid;
            androidId = "0";
        }
        // The id is the MD5 of "imei_mac_androidId", then the hex of the mask, then the fixed rule
        // id "10", then one checksum digit computed over the MD5 text.
        String result = imei + "_" + mac + "_" + androidId;
        String md5 = HashUtil.md5(result);
        String checksum = computeChecksum(md5);
        return md5 + HashUtil.toHex(mask % 8) + ruleId + checksum;
    }

    /**
     * 构建v3版本DeviceId
     */
    private static String buildDeviceIdV3(String imei, String mac, String androidId, String cuid) {
        // Only empty or null parts are replaced by "0" here. Unlike the v2 builder, "0" and
        // over-long values are kept as they are. The result is the Base64 of the four parts joined
        // by "_".
        String[] args = new String[]{imei, mac, androidId, cuid};
        for (int i = 0; i < args.length; i++) {
            if (TextUtils.isEmpty(args[i])) {
                args[i] = "0";
            }
        }
        String result = args[0] + "_" + args[1] + "_" + args[2] + "_" + args[3];
        return Base64Util.encode(result);
    }

    /**
     * 提前配置id相关的信息，建议在SDK初始化的时候就调用
     *
     * @param config 配置信息
     */
    public static void applyConfig(@NonNull DeviceConfig config) {
        // Each sub-config is applied only when present. Both idConfig and extraIdConfig go through
        // the same QiyiIdConfig.apply, with extraIdConfig applied second. Because initInfo runs
        // only once per process, hardware-id permission and the collector flag set after the first
        // id lookup do not affect the cached record.
        if (config.collectorConfig != null) {
            IdCollector.getInstance().configure(config.collectorConfig);
        }
        if (config.iqidConfig != null) {
            QiyiIdUtil.configure(config.iqidConfig);
        }
        if (config.idConfig != null) {
            QiyiIdConfig.apply(config.idConfig);
        }
        if (config.extraIdConfig != null) {
            QiyiIdConfig.apply(config.extraIdConfig);
        }
        sEnabled = config.collectEnabled;
    }

    /**
     * 外部获取deviceId
     *
     * @param context Context
     * @return String
     */
    public static String getDeviceId(Context context) {
        // This returns the v2 id stored in the cached record, so it gives the same value as
        // getBaseIQID.
        return getOrCreateInfo(context).deviceId;
    }

    /**
     * 构建旧版的DeviceId，仅保留imei-mac地址-androidId三个值
     */
    private static String buildHashedId(String imei, String mac, String androidId) {
        // This is the legacy form: each invalid part becomes "0", and the Base64 of
        // "imei_mac_androidId" is stored as deviceIdBase.
        if (isInvalidPart(imei)) {
            imei = "0";
        }
        if (isInvalidPart(mac)) {
            mac = "0";
        }
        if (isInvalidPart(androidId)) {
            androidId = "0";
        }
        return Base64Util.encode(imei + "_" + mac + "_" + androidId);
    }

    /**
     * Mac地址、imei等值非法
     */
    private static boolean isInvalidPart(String value) {
        // A part counts as invalid when it is null or empty, equal to "0", or longer than 32
        // characters. The empty check runs first, so length() is never called on null.
        return TextUtils.isEmpty(value) || TextUtils.equals(value, "0") || value.length() > 32;
    }

    /**
     * 获取OAID
     *
     * @param context Context
     * @return OAID或者null
     */
    public static String getOaid(Context context) {
        return OaidHelper.getOaid(context);
    }

    /**
     * 为第二版devicedId计算校验位
     *
     * @param md5 输入的字符串
     * @return 校验位
     */
    private static String computeChecksum(String md5) {
        // The weights 2, 7, 1 repeat across the characters, and each character code is multiplied
        // by its weight. For the text "ab", the sum is 97*2 + 98*7 = 880, and 880 % 16 = 0, so the
        // digit is 15. The sum is never negative, so the digit always lies in 0..15.
        int[] state = new int[]{2, 7, 1};
        int index = 0;
        long sum = 0;
        for (int i = 0; i < md5.length(); i++) {
            char ch = md5.charAt(i);
            int product = state[index++];
            if (index >= state.length) {
                index = 0; // 循环使用
            }
            sum += product * ch;
        }
        return HashUtil.toHex((int) (15 - sum % 16));
    }

    ///////////////////////////////////////////////////////////////////////////
    // Private implementations.
    ///////////////////////////////////////////////////////////////////////////

    static Boolean sEnabled = null;
    static DeviceId instance;
    /**
     * The field is volatile so that the double-checked lock in getOrCreateInfo publishes a fully
     * built record to other threads.
     */
    static volatile DeviceInfo cachedInfo = null; // 每次安装，只初始化一次，降低持久化的开销
    // 需要写入的位置：1 本地文件，2 SystemSetting，4 外部存储
    int flags = 0;
    Context context;
    ExecutorService executor;
    /**
     * These records sort by timestamp in ascending order, so after readInfoList sorts them, the
     * oldest record comes first.
     */
    private static class DeviceInfo implements Comparable {
        String imei, macAddress, androidId, serial, cuid, deviceId, deviceIdBase, cloudId, pkgName;
        long timestamp;
        /**
         * Records created in code start at 3, but fromJson replaces this with "ver", which becomes
         * 0 when that key is absent.
         */
        int version = 3;

        static DeviceInfo fromJson(String json) {
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            try {
                JSONObject object = new JSONObject(json);
                String deviceId = object.optString("deviceId");
                String deviceIdBase = object.optString("deviceId_base");
                String cloudId = object.optString("cloudId");
                String imei = object.optString("imei");
                String mac = object.optString("mac_addr");
                String androidId = object.optString("androidId");
                String serial = object.optString("serial");
                String cuid = object.optString("cuid");
                int ver = object.optInt("ver");
                String pkgName = object.optString("pkgName");
                long timestamp = object.optLong("timestamp");
                // A record is rejected (null) unless pkgName, deviceId and deviceIdBase are all
                // non-empty. This is the same rule isValid applies. Malformed JSON is printed and
                // also gives null.
                if (!TextUtils.isEmpty(pkgName) &&
                        !TextUtils.isEmpty(deviceId) &&
                        !TextUtils.isEmpty(deviceIdBase)) {
                    DeviceInfo info = new DeviceInfo();
                    info.deviceId = deviceId;
                    info.deviceIdBase = deviceIdBase;
                    info.cloudId = cloudId;
                    info.imei = imei;
                    info.macAddress = mac;
                    info.androidId = androidId;
                    info.serial = serial;
                    info.cuid = cuid;
                    info.version = ver;
                    info.pkgName = pkgName;
                    info.timestamp = timestamp;
                    return info;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public String toJson() {
            JSONObject object = new JSONObject();
            try {
                object.put("deviceId", deviceId);
                object.put("deviceId_base", deviceIdBase);
                object.put("cloudId", cloudId);
                object.put("imei", imei);
                object.put("mac_addr", macAddress);
                object.put("androidId", androidId);
                object.put("serial", serial);
                object.put("cuid", cuid);
                object.put("ver", version);
                object.put("pkgName", pkgName);
                object.put("timestamp", timestamp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object.toString();
        }

        /**
         * Hardware fields (IMEI, MAC, Android id, serial) are overwritten only by non-empty
         * values, so a store that lacks them never erases known ones. Every other field, including
         * cuid, is copied as-is, even when empty.
         */
        DeviceInfo mergeFrom(DeviceInfo info) {
            if (!TextUtils.isEmpty(info.imei)) {
                this.imei = info.imei;
            }
            if (!TextUtils.isEmpty(info.macAddress)) {
                this.macAddress = info.macAddress;
            }
            if (!TextUtils.isEmpty(info.androidId)) {
                this.androidId = info.androidId;
            }
            if (!TextUtils.isEmpty(info.serial)) {
                this.serial = info.serial;
            }
            this.cuid = info.cuid;
            this.deviceId = info.deviceId;
            this.deviceIdBase = info.deviceIdBase;
            this.cloudId = info.cloudId;
            this.version = info.version;
            this.pkgName = info.pkgName;
            this.timestamp = info.timestamp;
            return this;
        }

        public int compareTimestamp(@NonNull DeviceInfo o) {
            return Long.compare(this.timestamp, o.timestamp);
        }

        public boolean isValid() {
            return !TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(deviceIdBase);
        }

        /**
         * The raw Comparable lets Collections.sort accept the list. Comparing against any other
         * type throws ClassCastException.
         */
        @Override
        public int compareTo(@NonNull Object o) {
            return compareTimestamp((DeviceInfo)o);
        }

        @Override
        public String toString() {
            return "[imei: " + imei
                    + ", mac_addr: " + macAddress
                    + ", androidId: " + androidId
                    + ", serial: " + serial
                    + ", cuid: " + cuid
                    + ", deviceId: " + deviceId
                    + ", base64 deviceId: " + deviceIdBase
                    + ", cloudId: " + cloudId
                    + ", version: " + version
                    + ", pkgName: " + pkgName
                    + ", timestamp: " + timestamp
                    + "]";
        }
    }

    private static DeviceInfo getOrCreateInfo(Context context) {
        // This is double-checked locking: only the first caller builds the singleton and runs
        // initInfo, and later callers read the volatile field without locking.
        if (cachedInfo == null) {
            synchronized (DeviceId.class) {
                if (cachedInfo == null) {
                    instance = new DeviceId(context);
                    cachedInfo = instance.initInfo();
                }
            }
        }
        return cachedInfo;
    }

    /**
     * 获取基础的IQID（deviceId）
     */
    public static String getBaseIQID(Context context) {
        return getOrCreateInfo(context).deviceId;
    }

    /**
     * 获取当前应用的IQID
     */
    public static String getIQID(Context context) {
        DeviceInfo info = getOrCreateInfo(context);
        // The cloud id is fetched lazily when empty and stored on the shared cached record, but
        // this method does not persist it.
        if (TextUtils.isEmpty(info.cloudId)) {
            info.cloudId = QiyiIdUtil.getIqid(context);
        }
        return info.cloudId;
    }

    /**
     * 计算RID
     */
    public static String getRID(Context context) {
        // getOrCreateInfo runs first because it sets instance. The returned v3 id is recomputed on
        // every call and is never stored in info.deviceId.
        DeviceInfo info = getOrCreateInfo(context);
        return instance.resolveDeviceId(info);
    }

    /**
     * 启动缺失信息收集服务
     * @param context Context
     */
    public static void startCollector(Context context) {
        IdCollector.getInstance().start(context);
    }

    String getSystemSetting(String key) {
        try {
            // Any exception from the settings provider is swallowed, and the method returns null.
            return Settings.System.getString(context.getContentResolver(), key);
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * 判断设备的信息并生成最终的设备号
     * @param info ID信息
     * @return 设备号
     */
    String resolveDeviceId(DeviceInfo info) {
        // If the config forbids hardware ids, the live IMEI is empty and the stored value is used
        // instead. Only a non-empty live value that differs from the stored one replaces it.
        String phoneImei = QiyiIdConfig.isHardwareIdAllowed() ? DeviceInfoUtil.getImei(context) : "";

        // 任一信息有变化时需要重新持久化
        boolean imeiChanged = false;
        // Each of the four values follows the same rule: an empty live value falls back to the
        // stored one (or to ""), and a different non-empty live value overwrites the record.
        // Despite its name, imeiChanged is set by a change to any of the four values.
        if (TextUtils.isEmpty(phoneImei)) {
            if (!TextUtils.isEmpty(info.imei)) {
                phoneImei = info.imei;
            } else {
                phoneImei = "";
            }
        } else {
            if (TextUtils.equals(phoneImei, info.imei)) {
                // do nothing
            } else {
                info.imei = phoneImei;
                imeiChanged = true;
            }
        }

        // The MAC address is subject to the same hardware-id switch as the IMEI.
        String macAddress = QiyiIdConfig.isHardwareIdAllowed() ? DeviceInfoUtil.getMacAddress(context) : "";
        if (TextUtils.isEmpty(macAddress)) {
            if (!TextUtils.isEmpty(info.macAddress)) {
                macAddress = info.macAddress;
            } else {
                macAddress = "";
            }
        } else {
            if (TextUtils.equals(macAddress, info.macAddress)) {
                // do nothing
            } else {
                info.macAddress = macAddress;
                imeiChanged = true;
            }
        }

        // The Android id and the CUID are read without the hardware-id switch.
        String androidId = DeviceInfoUtil.getAndroidId(context);
        if (TextUtils.isEmpty(androidId)) {
            if (!TextUtils.isEmpty(info.androidId)) {
                androidId = info.androidId;
            } else {
                androidId = "";
            }
        } else {
            if (TextUtils.equals(androidId, info.androidId)) {
                // do nothing
            } else {
                info.androidId = androidId;
                imeiChanged = true;
            }
        }

        String cuid = DeviceInfoUtil.getCuid(context);
        if (TextUtils.isEmpty(cuid)) {
            if (!TextUtils.isEmpty(info.cuid)) {
                cuid = info.cuid;
            } else {
                cuid = "";
            }
        } else {
            if (TextUtils.equals(cuid, info.cuid)) {
                // do nothing
            } else {
                info.cuid = cuid;
                imeiChanged = true;
            }
        }

        // The returned id uses the resolved values, so a temporarily unreadable id still
        // contributes its stored value.
        String result = buildDeviceIdV3(phoneImei, macAddress, androidId, cuid);

        // When any value changes, the updated cached record is written to all three stores (flags
        // 7), whichever store it was first loaded from.
        if (imeiChanged) {
            // 写入所有位置
            persistInfo(context, info, 7);
        }

        return result;
    }

    /**
     * 尝试在目标文件中读取ID信息
     * @param file 设备文件
     * @return ID信息
     */
    DeviceInfo loadInfoFromFile(File file) {
        // readInfoList returns entries sorted from oldest to newest. An entry for this package
        // wins, and otherwise the oldest entry, belonging to another app, is used.
        List<DeviceInfo> idList = readInfoList(file);
        if (idList != null && !idList.isEmpty()) {
            String pkgName = context.getPackageName();
            for (DeviceInfo deviceInfo : idList) {
                if (TextUtils.equals(pkgName, deviceInfo.pkgName)) {
                    return deviceInfo;
                }
            }

            // 使用第一个之
            return idList.get(0);
        }
        return null;
    }

    /**
     * 启动定时拉取IDs的操作（独立线程）
     *
     * @param delay 多长时间后启动
     */
    void scheduleRefresh(long delay) {
        // Each call creates a new Timer with its own thread, which starts the collector once after
        // the delay.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                startCollector(context);
            }
        }, delay);
    }

    /**
     * 异步刷新设备ID
     * @param context Context
     * @param info ID信息
     */
    void persistInfo(Context context, DeviceInfo info, int flags) {
        // Writes run on the executor only when called on the main thread, so file and settings I/O
        // stay off the UI thread. On any other thread, the save happens synchronously before the
        // method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    saveInfo(context, info, flags);
                }
            });
        } else {
            saveInfo(context, info, flags);
        }
    }

    /**
     * 更新新的机器码到文件
     *
     * @param file 本机DeviceID文件
     * @param newInfo 新的ID信息
     */
    void writeInfoToFile(File file, DeviceInfo newInfo) {
        List<DeviceInfo> dumpInfoList = readInfoList(file);
        if (dumpInfoList == null) {
            dumpInfoList = new ArrayList<>();
        }

        // Every entry with the same package name is merged, not just the first. A package with no
        // entry is appended, so the file can hold one record per app.
        boolean merged = false;
        for (DeviceInfo d : dumpInfoList) {
            if (TextUtils.equals(d.pkgName, newInfo.pkgName)) {
                merged = true;
                d.mergeFrom(newInfo);
            }
        }

        if (!merged) {
            dumpInfoList.add(newInfo);
        }

        // Each entry is wrapped as {pkgName, deviceInfo}, where the inner record is a JSON string,
        // not a nested object. readInfoList depends on this shape. An empty encoding is never
        // written over the file.
        JSONArray array = new JSONArray();
        for (DeviceInfo deviceInfo : dumpInfoList) {
            JSONObject object = new JSONObject();
            try {
                object.put("pkgName", deviceInfo.pkgName);
                object.put("deviceInfo", deviceInfo.toJson());
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String writeData = Base64Util.encode(array.toString());
        if (!TextUtils.isEmpty(writeData)) {
            FileUtil.write(context, file, writeData);
        }
    }

    List<DeviceInfo> readInfoList(File file) {
        String origData = FileUtil.read(context, file);
        String readData = Base64Util.decode(origData);

        // An unreadable or empty file gives an empty list, not null.
        List<DeviceInfo> idList = new ArrayList<>();
        if (TextUtils.isEmpty(readData)) {
            return idList;
        }

        try {
            JSONArray array = new JSONArray(readData);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                String pkgName = object.optString("pkgName");
                String jsonData = object.optString("deviceInfo");
                DeviceInfo deviceInfo = DeviceInfo.fromJson(jsonData);
                // An entry is kept only if its outer pkgName matches the record's own pkgName and
                // the record is valid. A JSON error stops parsing, and entries already collected
                // are still returned.
                if (deviceInfo != null && TextUtils.equals(pkgName, deviceInfo.pkgName) && deviceInfo.isValid()) {
                    idList.add(deviceInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (idList.size() > 0) {
            Collections.sort(idList);
        }
        return idList;
    }

    /**
     * 初始化设备的ID
     * 1. 读取本地文件.config/ids.cfg
     * 2. 如果不存在，读取SystemSetting
     * 3. 如果不存在，读取外部存储中的Download/.config/ids.cfg
     * 4. 如果还不存在，则生成一个新的
     * 最后把缺失的位置写入持久化存储
     */
    DeviceInfo initInfo() {
        DeviceInfo info = null;
        // The internal file holds a single Base64-encoded record, while the external file holds a
        // list with one entry per package.
        File dev = new File(context.getFilesDir(), ".config/ids.cfg");
        if (dev.exists()) {
            // 本地文件存在：
            info = DeviceInfo.fromJson(Base64Util.decode(FileUtil.read(context, dev)));
        }
        if (info == null) {
            // SystemSetting中读取之
            flags |= 1;
            // The own key is tried first. The shared key is consulted only if the own key is empty
            // and this package is not itself the one that owns the shared key.
            String stored = getSystemSetting(context.getPackageName() + ".device.idv3");
            // When this app has no setting of its own, it borrows the one stored under the
            // com.velreren.video key, so apps on one device can share an id.
            if (TextUtils.isEmpty(stored) && !TextUtils.equals("com.velreren.video", context.getPackageName())) {
                stored = getSystemSetting("com.velreren.video.device.idv3");
            }
            info = DeviceInfo.fromJson(Base64Util.decode(stored));
        }
        if (info == null) {
            // 外部存储的V3版本文件.
            flags |= 2;
            info = loadFromExternal();
        }
        if (info == null) {
            // 都没有找到，创建新的ID信息
            flags |= 4;
            info = createNewInfo();
        } else {
            // Recovered records get their empty hardware fields filled, and the cloud id is always
            // refreshed from QiyiIdUtil rather than taken from storage.
            info = fillMissingFields(info);
            info.cloudId = QiyiIdUtil.getIqid(context);
        }

        // The package name is overwritten so that a record borrowed from another app is saved
        // under this app's name.
        info.pkgName = context.getPackageName();

        persistInfo(context, info, flags);

        if (isEnabled()) {
            // When collection is enabled, the collector starts on a timer thread after 120 * 1000
            // = 120000 ms, which is two minutes.
            scheduleRefresh(120 * 1000);
        }
        return info;
    }

    /**
     * 持久化Device信息
     * @param context Context
     * @param info ID信息
     * @param flags 1 本地文件，2 SystemSetting，4 外部存储
     */
    void saveInfo(Context context, DeviceInfo info, int flags) {
        // The same Base64 text of the record goes to every selected store, and an empty encoding
        // is skipped for each store.
        String storeData = Base64Util.encode(info.toJson());
        if ((flags & 1) != 0) {
            File data = new File(context.getFilesDir(), ".config/ids.cfg");
            // 写入本地文件
            if (!TextUtils.isEmpty(storeData)) {
                FileUtil.write(context, data, storeData);
            }
        }
        if ((flags & 2) != 0) {
            // 写入SystemSetting
            boolean isSettingAllowed = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED;
            if (isSettingAllowed) {
                if (!TextUtils.isEmpty(storeData)) {
                    try {
                        ContentResolver resolver = context.getContentResolver();
                        String key = context.getPackageName() + ".device.idv3";
                        Settings.System.putString(resolver, key, storeData);
                        // The shared key is filled only while it is empty, so the first app to
                        // write it sets the value that other apps later borrow in initInfo.
                        if (TextUtils.isEmpty(getSystemSetting("com.velreren.video.device.idv3"))) {
                            Settings.System.putString(resolver, "com.velreren.video.device.idv3", storeData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if ((flags & 4) != 0) {
            // 写入外部存储文件中的特定目录Download/.config/ids.cfg
            boolean storageWriteAllowed = ContextCompat.checkSelfPermission(this.context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (storageWriteAllowed) {
                if (!TextUtils.isEmpty(storeData)) {
                    saveToExternal(info);
                }
            }
        }
    }

    /**
     * 尝试保存一份ID至外部存储，如果外部卡没插卡，则不做任何事情直接返回
     * @param info ID信息
     */
    void saveToExternal(DeviceInfo info) {
        boolean storageWriteAllowed = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean mounted = false;
        // DIRECTORY_DOWNLOADS is "Download", which gives the same path that loadFromExternal
        // reads.
        String relativePath = Environment.DIRECTORY_DOWNLOADS + "/.config/ids.cfg";
        if (storageWriteAllowed) {
            // A volume reported by StorageHelper takes priority. The primary external storage is
            // used only when StorageHelper returns null and the state is "mounted".
            StorageHelper.StorageInfo storage = StorageHelper.getStorage(context);
            if (storage != null) {
                writeInfoToFile(new File(storage.path, relativePath), info);
            } else {
                mounted = "mounted".equals(Environment.getExternalStorageState());
                if (mounted) {
                    File sdcard = Environment.getExternalStorageDirectory();
                    if (sdcard != null && sdcard.isDirectory()) {
                        writeInfoToFile(new File(sdcard, relativePath), info);
                    }
                }
            }
        }
    }

    /**
     * 补齐某些档次缺少的字段，与当前应用的配置适配
     */
    DeviceInfo fillMissingFields(DeviceInfo info) {
        // Only empty fields are filled, so stored values win over live ones. The IMEI and MAC stay
        // "" when hardware ids are not allowed.
        if (TextUtils.isEmpty(info.imei)) {
            // 如果不允许获取IMEI，则为空
            info.imei = QiyiIdConfig.isHardwareIdAllowed() ? DeviceInfoUtil.getImei(context) : "";
        }
        if (TextUtils.isEmpty(info.macAddress)) {
            // 如果不允许获取mac地址，则为空
            info.macAddress = QiyiIdConfig.isHardwareIdAllowed() ? DeviceInfoUtil.getMacAddress(context) : "";
        }
        if (TextUtils.isEmpty(info.androidId)) {
            info.androidId = DeviceInfoUtil.getAndroidId(context);
        }
        if (TextUtils.isEmpty(info.serial)) {
            info.serial = DeviceInfoUtil.getSerial(context);
        }
        if (TextUtils.isEmpty(info.cuid)) {
            info.cuid = DeviceInfoUtil.getCuid(context);
        }
        // Records saved without a timestamp (0 after parsing) get the current time, which places
        // them last when records are sorted.
        if (info.timestamp <= 0) {
            info.timestamp = System.currentTimeMillis();
        }
        return info;
    }

    /**
     * 判断内部是否开启了信息收集功能
     * @return true: 开启了; false: 没开启
     */
    boolean isEnabled() {
        // The flag from applyConfig takes precedence. Otherwise the FileUtil result is read once
        // and cached for the rest of the process.
        if (sEnabled == null) {
            sEnabled = FileUtil.isCollectorEnabled(context);
        }
        return sEnabled;
    }

    /**
     * 从外部存储中恢复DeviceInfo.
     * @return ID信息
     */
    DeviceInfo loadFromExternal() {
        boolean storageReadAllowed, storageWriteAllowed;
        // READ_EXTERNAL_STORAGE exists from API 16. Older releases check WRITE_EXTERNAL_STORAGE
        // instead. Both branches store the same result in both variables.
        if (Build.VERSION.SDK_INT >= 16) {
            storageWriteAllowed = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            storageReadAllowed = storageWriteAllowed;
        } else {
            storageWriteAllowed = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            storageReadAllowed = storageWriteAllowed;
        }
        File file;
        DeviceInfo deviceInfo = null;
        if (storageReadAllowed) {
            StorageHelper.StorageInfo storage = StorageHelper.getStorage(context);
            if (storage != null) {
                file = new File(storage.path, "Download/.config/ids.cfg");
                if (file.exists()) {
                    deviceInfo = loadInfoFromFile(file);
                }
            }
        }

        // The primary external storage is searched only when the StorageHelper volume is missing,
        // lacks the file, or holds no usable entry.
        if (deviceInfo == null) {
            // 在SD卡上寻找对应文件
            boolean mounted = "mounted".equals(Environment.getExternalStorageState());
            if (storageReadAllowed && mounted) {
                File sdcard = Environment.getExternalStorageDirectory();
                if (sdcard != null && sdcard.isDirectory()) {
                    file = new File(sdcard, "Download/.config/ids.cfg");
                    if (file.exists()) {
                        deviceInfo = loadInfoFromFile(file);
                    }
                }
            }
        }
        return deviceInfo;
    }

    /**
     * 创建一个新的DeviceInfo.
     * @return ID信息
     */
    DeviceInfo createNewInfo() {
        DeviceInfo info = new DeviceInfo();
        String androidId = DeviceInfoUtil.getAndroidId(context);
        String serial = DeviceInfoUtil.getSerial(context);
        String cuid = DeviceInfoUtil.getCuid(context);
        // A new record never uses the IMEI or MAC. Both ids are derived from the Android id alone,
        // so the v2 mask is 1 when the Android id is valid and 0 otherwise.
        info.imei = "";
        info.macAddress = "";
        info.androidId = androidId;
        info.serial = serial;
        info.cuid = cuid;
        info.deviceId = buildDeviceIdV2("", "", androidId);
        info.deviceIdBase = buildHashedId("", "", androidId);
        info.cloudId = QiyiIdUtil.getIqid(context);
        info.timestamp = System.currentTimeMillis();
        return info;
    }
}
