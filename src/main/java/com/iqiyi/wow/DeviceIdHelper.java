/*
 * Collects device identifiers (IMEI, MAC address, Android ID) and an MD5-based id built from them.
 * The IMEI, MAC and Android ID getters look in four places in turn: their static field, then
 * SpStorage, then a text file in a hidden .ids folder under the downloads directory, and only then
 * the system. A freshly queried value, or "0" when none is found, is written both to SpStorage and
 * to the file. A value found only in the file is returned without being copied into SpStorage.
 * getDeviceId joins the three sanitized values with underscores, and getQyid returns that string's
 * MD5 hex in upper case.
 */
package com.iqiyi.wow;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class DeviceIdHelper {
    /**
     * Process-wide caches. An empty value means the getter has not found one yet, so the lookup
     * chain runs again on the next call.
     */
    private static String androidId;
    private static String macAddress;
    private static String imei;
    /**
     * Values rejected as a MAC, compared by exact string equality. They are filled once by the
     * static block below.
     */
    private static final List<String> invalidMacs = new ArrayList<>();
    /**
     * The digest from the last getQyidMd5 call, before upper-casing. qyidMd5 holds the upper-case
     * value handed to callers.
     */
    private static String qyidRaw;
    private static String qyidMd5;

    static {
        invalidMacs.add("02:00:00:00:00:00");
        invalidMacs.add("0");
    }

    /**
     * 读取wlan0网卡的Mac地址，为空时读取eth0网卡的Mac地址
     */
    private static String getLocalMac() {
        String wlanMacAddress = "";
        // An exception while listing interfaces for wlan0 means eth0 is never tried. Either way
        // the exception is printed and the result stays "".
        try {
            wlanMacAddress = getMacByInterface("wlan0");
            if (TextUtils.isEmpty(wlanMacAddress)) {
                wlanMacAddress = getMacByInterface("eth0");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wlanMacAddress;
    }

    public static String getQyid(Context context) {
        if (!TextUtils.isEmpty(qyidMd5)) return qyidMd5;

        qyidMd5 = SpStorage.get(context, "md5_qyid");

        // Values read from storage are upper-cased before return, so stored lower-case hex and
        // freshly computed hex come out the same.
        if (!TextUtils.isEmpty(qyidMd5)) {
            qyidMd5 = qyidMd5.toUpperCase();
            return qyidMd5;
        }

        String writeMd5QyId = readIdFile(context, "md5_qyid.txt");
        if (TextUtils.isEmpty(writeMd5QyId)) {
            writeMd5QyId = getQyidMd5(context).toUpperCase();
            if (!TextUtils.isEmpty(writeMd5QyId) && writeMd5QyId.endsWith("\n")) {
                writeMd5QyId = writeMd5QyId.substring(0, writeMd5QyId.length() - 1);
            }
            // A freshly computed value is kept only in the static field here, not written to
            // SpStorage or md5_qyid.txt.
            qyidMd5 = writeMd5QyId;
        } else {
            qyidMd5 = writeMd5QyId;
            qyidMd5 = qyidMd5.toUpperCase();
            // The file value is saved in its original case, so the next process finds it in
            // SpStorage and upper-cases it there.
            SpStorage.put(context, "md5_qyid", writeMd5QyId);
        }

        return qyidMd5;
    }

    /**
     * Returns "" when the .ids folder or the file is missing, or when any step throws.
     * readFileText joins lines without separators, so a multi-line file comes back as one string.
     */
    public static String readIdFile(Context context, String idFileName) {
        String id = "";
        try {
            File dir = StorageUtils.getDir(context, Environment.DIRECTORY_DOWNLOADS);
            File idsDir = new File(dir, ".ids");

            if (idsDir.exists()) {
                File file = new File(idsDir, idFileName);
                if (file.exists()) {
                    id = readFileText(file.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Hex-encodes the MD5 of the UTF-8 bytes in lower case, two digits per byte, so a success
     * always gives 32 characters. On any exception the input is returned unchanged instead of a
     * hash.
     */
    public static String md5(String s) {

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(s.getBytes("UTF-8"));
            byte[] md5 = digest.digest();
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < md5.length; i++) {
                // toHexString drops the leading zero, so byte 0x0A gives "a" and is padded to
                // "0a".
                if (Integer.toHexString(0xFF & md5[i]).length() == 1)
                    sb.append("0").append(Integer.toHexString(0xFF & md5[i]));
                else
                    sb.append(Integer.toHexString(0xFF & md5[i]));
            }
            return sb.toString();

        } catch (Exception e) {
            return s;
        }
    }

    /**
     * Creates the .ids folder on demand. Write failures are printed and ignored, which can leave
     * SpStorage holding the only saved copy.
     */
    private static void writeIdFile(Context context, String content, String idFileName) {
        try {
            File dir = StorageUtils.getDir(context, Environment.DIRECTORY_DOWNLOADS);
            File idsDir = new File(dir, ".ids");

            if (!idsDir.exists()) {
                idsDir.mkdirs();
            }

            String path = new File(idsDir, idFileName).toString();
            TextFileReader.write(content, path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getImei(Context context) {
        if (!TextUtils.isEmpty(imei)) return imei;

        imei = SpStorage.get(context, "imei");
        if (!TextUtils.isEmpty(imei))
            return imei;

        //read from file
        imei = readIdFile(context, "imei.txt");

        if (TextUtils.isEmpty(imei)) {
            imei = getDeviceImei(context);

            if (TextUtils.isEmpty(imei)) {
                // "0" marks an unavailable IMEI. Because it is stored too, later calls return "0"
                // from SpStorage without asking the device again.
                imei = "0";
            }

            SpStorage.put(context, "imei", imei);
            writeIdFile(context, imei, "imei.txt");
        }

        return imei;
    }

    @SuppressLint("DigitDetector")
    private static String getMacByInterface(String interfaceName) throws SocketException {
        if (TextUtils.isEmpty(interfaceName)) return "";

        // Looks for an interface with exactly this name and a non-empty hardware address. It
        // returns "" when none matches.
        Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
        while (nis.hasMoreElements()) {
            NetworkInterface ni = nis.nextElement();
            if (TextUtils.isEmpty(ni.getName())) continue;
            if (ni.getName().equals(interfaceName)) {
                byte[] macBytes = ni.getHardwareAddress();
                if (macBytes != null && macBytes.length != 0) {
                    StringBuilder macString = new StringBuilder();
                    for (byte b : macBytes) {
                        // %02X formats a Byte as unsigned, so byte -1 becomes "FF:" and bytes
                        // {0x0A, 0x1B} build "0A:1B:" before the last colon is removed.
                        macString.append(String.format("%02X:", b));
                    }
                    if (macString.length() > 0) {
                        macString.deleteCharAt(macString.length() - 1);
                    }
                    return macString.toString();
                }
            }
        }

        return "";
    }

    public static String getMacAddress(Context context) {
        if (!TextUtils.isEmpty(macAddress)) return macAddress;

        macAddress = SpStorage.get(context, "macaddr");
        if (!TextUtils.isEmpty(macAddress))
            return macAddress;

        macAddress = readIdFile(context, "mac.txt");

        if (TextUtils.isEmpty(macAddress)) {
            macAddress = getWifiMac(context);

            // If neither source gives a usable address, "0" is saved and reused just like a real
            // MAC.
            if (TextUtils.isEmpty(macAddress) || invalidMacs.contains(macAddress)) {
                macAddress = getLocalMac();
                if (TextUtils.isEmpty(macAddress) || invalidMacs.contains(macAddress)) {
                    macAddress = "0";
                }
            }

            SpStorage.put(context, "macaddr", macAddress);
            writeIdFile(context, macAddress, "mac.txt");
        }

        return macAddress;
    }

    /**
     * Keeps hex digits of either case and replaces every other character with 'Z', so the length
     * is unchanged: "0A:1b" becomes "0AZ1b". getDeviceId relies on this to keep its underscores
     * the only separators.
     */
    private static String sanitizeHex(String s) {
        char ch;
        StringBuffer outBuf = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            if ((s.charAt(i) < '0' || s.charAt(i) > '9') && (s.charAt(i) < 'A' || s.charAt(i) > 'F') && (s.charAt(i) < 'a' || s.charAt(i) > 'f')) {
                ch = 'Z';
            } else {
                ch = s.charAt(i);
            }
            outBuf.append(ch);
        }

        return outBuf.toString();
    }

    public static String getAndroidId(Context context) {
        if (!TextUtils.isEmpty(androidId)) return androidId;

        androidId = SpStorage.get(context, "android_id");
        if (!TextUtils.isEmpty(androidId))
            return androidId;

        androidId = readIdFile(context, "android.txt");

        if (TextUtils.isEmpty(androidId)) {
            // Comes from Settings.Secure. An empty result is saved as "0", as with the other ids.
            androidId = getSettingsAndroidId(context);

            if (TextUtils.isEmpty(androidId)) {
                androidId = "0";
            }

            SpStorage.put(context, "android_id", androidId);
            writeIdFile(context, androidId, "android.txt");
        }

        return androidId;
    }

    /**
     * Decodes with the platform default charset and drops line breaks. It returns "" for a missing
     * file, and whatever text was read before an error.
     */
    private static String readFileText(String path) {
        StringBuffer strs = new StringBuffer();
        InputStream inputStream = null;
        BufferedReader reader = null;
        InputStreamReader inputReader = null;

        try {
            File file = new File(path);

            if (!file.exists()) return "";

            inputStream = new FileInputStream(file);
            inputReader = new InputStreamReader(inputStream);
            reader = new BufferedReader(inputReader);

            String temp = "";
            while ((temp = reader.readLine()) != null) {
                strs.append(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null)
                    reader.close();
                if (inputReader != null)
                    inputReader.close();
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return strs.toString();
    }

    public static String getDeviceId(Context context) {
        String imei = "0";
        // The IMEI is only looked up below Android M, so on M and later the first part is always
        // "0".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            imei = getImei(context);
        }
        String mac = getMacAddress(context);
        String android_id = getAndroidId(context);

        //generate device id
        String deviceId = "";

        // sanitizeHex calls length() on its argument, so these defaults also keep a null out of
        // it.
        if (TextUtils.isEmpty(imei)) {
            imei = "0";
        }

        if (TextUtils.isEmpty(mac)) {
            mac = "0";
        }

        if (TextUtils.isEmpty(android_id)) {
            android_id = "0";
        }

        imei = sanitizeHex(imei);
        android_id = sanitizeHex(android_id);
        mac = sanitizeHex(mac);

        // Example: imei "0", android id "a1b2" and mac "0A:1B" give "0_a1b2_0AZ1B".
        deviceId = imei + "_" + android_id + "_" + mac;

        return deviceId;
    }

    private static String getDeviceImei(Context context) {
        if (!HashUtils.isEmpty(imei)) return imei;

        imei = DeviceIdProvider.getImei(context);
        return imei;
    }

    private static String getWifiMac(@NonNull Context context) {
        String macAddress = "";
        // Without ACCESS_WIFI_STATE, WifiManager is never consulted and only the interface scan
        // below is used.
        if (PermissionGrantChecker.hasPermission(context.getApplicationContext(), "android.permission.ACCESS_WIFI_STATE")) {
            try {
                WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wifiMgr != null) {
                    WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                    if (wifiInfo != null) {
                        macAddress = wifiInfo.getMacAddress();
                    }
                }
            } catch (Exception ex) {
                LevelLogger.log("DEVICE_MD5_QYID", "getMacAddress through system api exception ",
                        ex.getMessage());
                macAddress = "";
            }
        }
        if (TextUtils.isEmpty(macAddress) || invalidMacs.contains(macAddress)) {
            macAddress = getLocalMac();
        }
        // Never returns null, so callers only need the empty and invalid-value checks.
        return macAddress == null ? "" : macAddress;
    }

    private static String getSettingsAndroidId(Context context) {
        String androidId = "";
        try {
            ContentResolver cr = context.getContentResolver();
            androidId = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }

        // An exception and a missing setting both end as "".
        return androidId == null ? "" : androidId;
    }

    private static String getQyidMd5(Context context) {
        // Also records the digest in qyidRaw; getQyid upper-cases the returned value.
        qyidRaw = md5(getDeviceId(context));
        return qyidRaw;
    }
}
