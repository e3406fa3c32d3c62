/*
 * Wraps a native xlog appender behind static calls. initialize checks the log path, cache path and
 * name prefix, then checks free space, and only then lets openAppender load the library through
 * Xlog.open. openAppender pushes size and age limits, replays queued per-tag settings and installs
 * an Xlog instance as the LoggerHolder logger. Once Xlog.isLoaded() is true the setters forward to
 * Xlog; before that they store values in static fields and maps, so they must be called before
 * initialize to count at open. getLogList and getLastLogData scan logDir, which stays null until
 * an open succeeds.
 */
package com.velreren.xlog;

import android.os.StatFs;
import android.text.TextUtils;
import android.util.Base64;

import com.velreren.xlog.mars.LoggerHolder;
import com.velreren.xlog.mars.Xlog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class QyXlogManager {

    public static int LEVEL_ALL = 0;
    public static int LEVEL_VERBOSE = 0;
    public static int LEVEL_DEBUG = 1;
    public static int LEVEL_INFO = 2;
    public static int LEVEL_WARNING = 3;
    public static int LEVEL_ERROR = 4;
    public static int LEVEL_FATAL = 5;
    public static int LEVEL_NONE = 6;

    public static int ERROR_CODE_SUCCUSS = 0;
    public static int ERROR_CODE_LOG_PATH = -1;
    public static int ERROR_CODE_CACHE_PATH = -2;
    public static int ERROR_CODE_PREFIX = -3;
    public static int ERROR_CODE_INITIALIZATION = -4;
    public static int ERROR_CODE_NOSPACE = -5;

    /**
     * 30 * 1024 * 1024 = 31457280 bytes; initialize refuses to open when the volume holding the
     * log path reports less than this.
     */
    private static final long MIN_SPACE_SIZE = 30 * 1024 * 1024;

    /**
     * Set only at the end of openAppender and cleared by reset; while true, initialize returns 0
     * at once without reopening.
     */
    static boolean ready;
    /**
     * Guards Xlog.open so the library is loaded and the appender opened only once per reset cycle,
     * even if openAppender runs twice.
     */
    static boolean configured;

    /**
     * Passed as the last argument of Xlog.open, so setEncryptionKey has to be called before
     * initialize to reach the appender.
     */
    static String encryptionKey = "";
    static String logDir;

    /**
     * Zero means unset, and openAppender then substitutes its own defaults; the setters ignore
     * values <= 0, so these hold either zero or a positive number.
     */
    static long maxModuleStorageSize;
    static long maxFileSize;
    static long maxAliveTime;

    /**
     * Per-tag values queued while the library is not loaded and replayed by openAppender; nothing
     * clears the maps, so a later open replays them again. A null key stands for the untagged
     * setting.
     */
    static HashMap<String, Integer> logLevels = new HashMap<>();
    static HashMap<String, Boolean> consoleLogSwitches = new HashMap<>();

    /**
     * Returns 0 on success or when already ready, otherwise a negative code equal to an ERROR_CODE
     * constant: -1, -2 or -3 for an empty log path, cache path or prefix, -5 for low space and -4
     * when opening fails.
     */
    static int initialize(QyXlogParameters xlogParameters) {
        if (ready) {
            return 0;
        }

        String logPath = xlogParameters.getLogPath();
        if (TextUtils.isEmpty(logPath)) {
            return -1;
        }

        String cachePath = xlogParameters.getCachePath();
        if (TextUtils.isEmpty(cachePath)) {
            return -2;
        }

        String prefix = xlogParameters.getNamePrefix();
        if (TextUtils.isEmpty(prefix)) {
            return -3;
        }

        // getAvailableStorageSize returns -1 when it cannot measure, which is also below the
        // minimum, so an unmeasurable path yields -5.
        if (getAvailableStorageSize(logPath) < MIN_SPACE_SIZE) {
            return -5;
        }

        boolean isOpenLogSuccess;
        try {
            isOpenLogSuccess = openAppender(logPath, cachePath, prefix);
        } catch (UnsatisfiedLinkError e) {
            // A link error on the first attempt gets exactly one more call; since configured stays
            // false when Xlog.open throws, the retry tries to load the library again, and any
            // failure there counts as an open failure.
            try {
                isOpenLogSuccess = openAppender(logPath, cachePath, prefix);
            } catch (Throwable e1) {
                e1.printStackTrace();
                isOpenLogSuccess = false;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            isOpenLogSuccess = false;
        }
        // reset closes the appender and clears both flags so a later initialize starts from
        // scratch.
        if (!isOpenLogSuccess) {
            reset();
            return -4;
        }

        return 0;
    }

    /**
     * Example: "com.example.app:push" is cut after the last dot to "app:push", then after the
     * colon to "push", and returned as "PUSH"; a name without dots or colons is only upper-cased.
     * Null or empty input gives null.
     */
    private static String getShortTag(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        str = str.substring(str.lastIndexOf(".") + 1);
        if (str.contains(":")) {
            str = str.substring(str.lastIndexOf(":") + 1);
        }

        return str.toUpperCase();
    }

    /**
     * The flags are cleared first so isReady turns false even if closing the native appender
     * throws; any Throwable is printed and swallowed.
     */
    static void reset() {
        try {
            ready = false;
            configured = false;
            Xlog.closeAppender();
            LoggerHolder.setLogger((LoggerHolder.Logger) null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Recursively walks file and its subdirectories, adding the absolute path of each file
     * modified within the last days days and not over 5 MB. When name is non-empty, a path is kept
     * only if name occurs in it after the first character. Directories that cannot be listed are
     * skipped.
     */
    private static void collectExpiredLogs(int days, String name, long now, File file, ArrayList<String> container) {
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }

        // The 24L makes the product a long, so large day counts do not overflow int; days = 7
        // gives 604800000 ms.
        long limit = days * 24L * 60 * 60 * 1000;

        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            if (f.isDirectory()) {
                collectExpiredLogs(days, name, now, f, container);
            } else {
                if (isOversized(f)) {
                    continue;
                }
                long lastModified = f.lastModified();
                if (now - lastModified < limit) {
                    if (name == null || name.isEmpty() || f.getAbsolutePath().indexOf(name) > 0) {
                        container.add(f.getAbsolutePath());
                    }
                }
            }
        }
    }

    private static boolean isOversized(File file) {
        return isFileOversized(file);
    }

    /**
     * Expects a non-empty path, cache and prefix, which initialize checks first; paths are made
     * absolute before they reach the native side. Returns true whenever it completes, and failures
     * surface as thrown errors that initialize catches.
     */
    private static boolean openAppender(String path, String cache, String prefix) throws UnsatisfiedLinkError, RuntimeException {
        if (!configured) {
            if (path != null && !path.isEmpty()) {
                File pathFile = new File(path);
                path = pathFile.getAbsolutePath();
            }

            if (cache != null && !cache.isEmpty()) {
                File cacheFile = new File(cache);
                cache = cacheFile.getAbsolutePath();
            }

            // The first argument is true only while the library is not yet loaded, so
            // System.loadLibrary is skipped once an open has succeeded.
            Xlog.open(!Xlog.isLoaded(), getDefaultLogLevel(), cache, path, prefix, encryptionKey);
            configured = true;
        }

        // Switches console output off for the untagged setting before the queued console switches
        // below, which may turn it back on.
        Xlog.setConsoleLogOpen(null, false);
        // Unset limits fall back to 1048576 bytes of module storage and 204800 bytes per file.
        Xlog.setMaxModuleStorageSize(maxModuleStorageSize != 0 ? maxModuleStorageSize : 1024 * 1024);
        Xlog.setMaxFileSize(maxFileSize != 0 ? maxFileSize : 200 * 1024);
        // 5 * 24 * 60 * 60 = 432000, five days counted in seconds.
        Xlog.setMaxAliveTime(maxAliveTime != 0 ? maxAliveTime : 5 * 24 * 60 * 60);

        // apply settings that were requested before the native library was loaded
        if (!logLevels.isEmpty()) {
            Set<Map.Entry<String, Integer>> set = logLevels.entrySet();
            for (Map.Entry<String, Integer> entry : set) {
                Xlog.setLogLevel(entry.getKey(), entry.getValue());
            }
        }

        if (!consoleLogSwitches.isEmpty()) {
            Set<Map.Entry<String, Boolean>> set = consoleLogSwitches.entrySet();
            for (Map.Entry<String, Boolean> entry : set) {
                Xlog.setConsoleLogOpen(entry.getKey(), entry.getValue());
            }
        }

        // The logger is installed only after all settings are applied, so the first log calls see
        // the final configuration.
        LoggerHolder.setLogger(new Xlog());

        // The absolute path stored here is the root that getLogList scans.
        logDir = path;
        ready = true;

        return true;
    }

    // error level, used when the native library is not loaded
    private static int getDefaultLogLevel() {
        return 4;
    }

    /**
     * 5 * 1024 * 1024 = 5242880 bytes; larger files are left out of log lists.
     */
    private static boolean isFileOversized(File file) {
        return file.length() > 5 * 1024 * 1024L;
    }

    private static String getProcessName() {
        String processName = readProcessCmdline();
        return TextUtils.isEmpty(processName) ? null : getShortTag(processName);
    }

    /**
     * Reads /proc/<pid>/cmdline one char at a time until the first NUL or end of file, which
     * yields the process name without its arguments; ISO-8859-1 maps each byte to one char. On an
     * IOException it returns whatever was read, possibly an empty string.
     */
    private static String readProcessCmdline() {
        StringBuilder sb = new StringBuilder();

        BufferedReader br = null;
        try {
            int pid = android.os.Process.myPid();
            br = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + pid + "/cmdline"), "iso-8859-1"));

            while (true) {
                int c = br.read();
                if (c <= 0)
                    break;

                sb.append((char) c);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();
    }

    public static void flushSettings() {
        try {
            if (Xlog.isLoaded()) {
                Xlog.flushSettings();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts at path and climbs to the nearest existing directory, so the check works before the
     * log directory exists. Returns free bytes as block size times available blocks, or -1 when no
     * ancestor exists or StatFs fails.
     */
    public static long getAvailableStorageSize(String path) {
        try {
            File dir = new File(path);
            while (dir != null && (!dir.exists() || !dir.isDirectory())) {
                dir = dir.getParentFile();
            }

            if (dir == null || !dir.exists()) {
                return -1;
            }

            path = dir.getAbsolutePath();

            StatFs stat = new StatFs(path);
            return (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Picks the most recently modified file among logs of the last 7 days whose path contains name
     * + "/" + short process name, and returns its bytes Base64-encoded without line breaks after
     * an "xlog@" marker. Returns null for a null name, no match, an empty read or any error.
     */
    public static String getLastLogData(String name) {
        try {
            String processName = getProcessName();
            if (name == null) {
                return null;
            }

            String log = null;
            File file = null;
            long time = 0;

            ArrayList<String> logs = getLogList(7, name + "/" + (processName != null ? processName : ""));
            if (logs != null) {
                Iterator<String> it = logs.iterator();
                while (it.hasNext()) {
                    String path = it.next();

                    File f = new File(path);
                    if (f.exists()) {
                        long lastModified = f.lastModified();
                        if (lastModified > time) {
                            time = lastModified;
                            file = f;
                        }
                    }
                }
            }

            // Files of 512 MB or more are skipped, bounding the memory taken by the whole file
            // plus its Base64 copy.
            if (file != null && file.exists() && file.length() < 512 * 1024 * 1024L) {
                byte[] bytes = LogFileReader.readBytes(file);
                if (bytes != null) {
                    log = Base64.encodeToString(bytes, Base64.NO_WRAP);
                }
                if (log != null && log.length() > 0) {
                    return "xlog@" + log;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int getLogLevel(String name) {
        int level = getDefaultLogLevel();
        try {
            if (Xlog.isLoaded()) {
                level = Xlog.getLogLevel(name);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return level;
    }

    /**
     * Returns null before an open has succeeded or on error, and an empty list when logDir is not
     * a directory.
     */
    public static ArrayList<String> getLogList(int days, String name) {
        try {
            if (logDir == null) {
                return null;
            }

            File file = new File(logDir);

            ArrayList<String> logs = new ArrayList<>();
            if (file.isDirectory()) {
                long now = System.currentTimeMillis();
                collectExpiredLogs(days, name, now, file, logs);
            }
            return logs;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isReady() {
        return ready;
    }

    /**
     * A null name addresses the untagged setting used by the one-argument overload; before the
     * library loads, the switch is queued and replayed by openAppender.
     */
    public static void setConsoleLogOpen(String name, boolean isOpen) {
        try {
            if (Xlog.isLoaded()) {
                Xlog.setConsoleLogOpen(name, isOpen);
            } else {
                consoleLogSwitches.put(name, isOpen);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        setConsoleLogOpen(null, isOpen);
    }

    public static void setEnabled(boolean isEnable) {
        try {
            if (Xlog.isLoaded()) {
                Xlog.setEnabled(isEnable);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void setEncryptionKey(String key) {
        encryptionKey = key;
    }

    public static void setLogLevel(int level) {
        setLogLevel(null, level);
    }

    /**
     * Same forward-or-queue rule as setConsoleLogOpen; a later call for the same name replaces the
     * queued level.
     */
    public static void setLogLevel(String name, int level) {
        try {
            if (Xlog.isLoaded()) {
                Xlog.setLogLevel(name, level);
            } else {
                logLevels.put(name, level);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-positive spans are ignored; a stored value is read only by openAppender when the library
     * opens.
     */
    public static void setMaxAliveTime(long timeSpan) {
        try {
            if (timeSpan <= 0) {
                return;
            }
            if (Xlog.isLoaded()) {
                Xlog.setMaxAliveTime(timeSpan);
            } else {
                maxAliveTime = timeSpan;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void setMaxFileSize(long size) {
        try {
            if (size <= 0) {
                return;
            }
            if (Xlog.isLoaded()) {
                Xlog.setMaxFileSize(size);
            } else {
                maxFileSize = size;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void setMaxModuleStorageSize(long size) {
        try {
            if (size <= 0) {
                return;
            }
            if (Xlog.isLoaded()) {
                Xlog.setMaxModuleStorageSize(size);
            } else {
                maxModuleStorageSize = size;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
