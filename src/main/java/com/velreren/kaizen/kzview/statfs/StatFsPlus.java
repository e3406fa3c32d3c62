/*
 * Reports free bytes on the data directory and on the external storage directory, keeping one
 * StatFs per directory. The first query sets the directories and builds the stats under a lock,
 * guarded by a double-checked flag. Later queries refresh the stats only when more than
 * REFRESH_INTERVAL (six minutes of uptime) has passed since the last refresh, and skip the refresh
 * if another thread holds the lock. A size is available blocks times block size, or 0 when no stat
 * exists for that directory.
 */
package com.velreren.kaizen.kzview.statfs;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class StatFsPlus {
    long lastRefreshTime;
    static StatFsPlus instance;
    /**
     * Compared against differences of SystemClock.uptimeMillis, so time the device spends in deep
     * sleep does not count toward staleness.
     */
    static long REFRESH_INTERVAL = TimeUnit.MINUTES.toMillis(6);
    volatile StatFs internalStat = null;
    volatile StatFs externalStat = null;
    volatile File dataDir;
    volatile File externalDir;
    volatile boolean initialized = false;
    Lock lock = new ReentrantLock();

    public static StatFsPlus getInstance() {
        if (instance == null) {
            instance = InstanceHolder.instance;
        }
        return instance;
    }

    private StatFsPlus() {

    }

    public long getAvailableSize(@Type int type) {
        ensureInitialized();
        refreshIfStale();
        StatFs stat = type == Type.INTERNAL ? internalStat : externalStat;
        if (stat != null) {
            long blockSize;
            long availableBlocks;
            // The long getters exist from API 18 on; older releases use the int getters, whose
            // results are widened to long before multiplying, so the product cannot overflow int.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = stat.getBlockSizeLong();
                availableBlocks = stat.getAvailableBlocksLong();
            } else {
                blockSize = stat.getBlockSize();
                availableBlocks = stat.getAvailableBlocks();
            }
            return availableBlocks * blockSize;
        }
        return 0L;
    }

    /**
     * Builds a StatFs only the first time and later reuses it by calling restat. A missing
     * directory or an IllegalArgumentException gives null, which makes getAvailableSize report 0.
     * Any other throwable is printed: after a failed creation the result is null, and after a
     * failed restat the old stat is kept.
     */
    StatFs updateStat(StatFs stat, File dir) {
        StatFs newStat = null;
        if (dir != null && dir.exists()) {
            try {
                if (stat == null) {
                    newStat = createStatFs(dir.getAbsolutePath());
                } else {
                    newStat = stat;
                    stat.restat(dir.getAbsolutePath());
                }
            } catch (IllegalArgumentException e) {
                newStat = null;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return newStat;
    }

    StatFs createStatFs(String name) {
        //耗时操作
        return new StatFs(name);
    }

    public boolean hasEnoughSpace(@Type int type, long requestedFreeSizeInBytes) {
        ensureInitialized();
        // The comparison is strict, so a request equal to the free size returns false;
        // getAvailableSize also runs ensureInitialized, so the earlier call only adds a flag
        // check.
        return getAvailableSize(type) > requestedFreeSizeInBytes;
    }

    public boolean hasEnoughInternalSpace(long requestedFreeSizeInBytes) {
        return hasEnoughSpace(Type.INTERNAL, requestedFreeSizeInBytes);
    }

    public long getInternalAvailableSize() {
        return getAvailableSize(Type.INTERNAL);
    }

    /**
     * The volatile flag is checked both before and after taking the lock, so only one thread sets
     * dataDir and externalDir and builds the first stats.
     */
    void ensureInitialized() {
        if (!initialized) {
            lock.lock();
            try {
                if (!initialized) {
                    dataDir = Environment.getDataDirectory();
                    externalDir = Environment.getExternalStorageDirectory();
                    refreshStats();
                    initialized = true;
                }
            } finally {
                lock.unlock();
            }
        }
    }

    void refreshStats() {
        internalStat = updateStat(internalStat, dataDir);
        externalStat = updateStat(externalStat, externalDir);
        lastRefreshTime = SystemClock.uptimeMillis();
    }

    /**
     * tryLock lets a caller that finds the lock busy go on with the current stats instead of
     * waiting.
     */
    void refreshIfStale() {
        if (lock.tryLock()) {
            try {
                long now = SystemClock.uptimeMillis();
                if ((now - lastRefreshTime) > REFRESH_INTERVAL) {
                    refreshStats();
                }
            } finally {
                lock.unlock();
            }
        }
    }

    private static class InstanceHolder {
        static StatFsPlus instance = new StatFsPlus();
    }

    public @interface Type {
        int INTERNAL = 1;
        int EXTERNAL = 2;
    }
}
