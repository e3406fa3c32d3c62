/*
 * Registry that hands out named storage objects of three kinds, key-value holders, memory blocks
 * and disk blocks, creating each on first request and returning the same instance afterwards.
 * Every getter first runs StorageCore.ensureInitialized, then does its lookup-or-create under the
 * class lock, so concurrent callers never receive two instances for one name. init hands the
 * Context to StorageCore, and the SharedPreferences migration reads a context back from
 * StorageCore.getContext.
 */
package com.iqiyi.datastorage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.iqiyi.datastorage.disk.DiskDataStorage;
import com.iqiyi.datastorage.mem.MemoryDataStorage;

import org.velreren.android.corejar.debug.CoreLog;

import java.util.HashMap;

/**
 * 数据存储管理类
 */
public class DataStorageManager {
    /**
     * Name-to-instance caches; the getters touch them only inside synchronized blocks on the
     * class.
     */
    static HashMap<String, LoginResultHolder> spStorages = new HashMap<>();
    static HashMap<String, MemoryDataStorage> memoryStorages = new HashMap<>();
    static HashMap<String, DiskDataStorage> diskStorages = new HashMap<>();

    /**
     * Returns the single holder for spName; no migration happens here, which is why getDataStorage
     * returns an unmigrated holder.
     */
    private static LoginResultHolder getSpStorage(String spName) {
        initCore();
        synchronized (DataStorageManager.class) {
            LoginResultHolder dataStorage = spStorages.get(spName);
            if (dataStorage == null) {
                dataStorage = new LoginResultHolder(spName);
                spStorages.put(spName, dataStorage);
            }
            return dataStorage;
        }
    }

    private static void initCore() {
        StorageCore.ensureInitialized();
    }

    /**
     * sp迁移本地存储
     */
    private static void migrateSpIfNeeded(final LoginResultHolder dataStorage, String spName) {

        // The marker is stored in the holder itself: false by default, set true after an import,
        // so later calls for that name skip reading the platform file.
        boolean tag = dataStorage.getBoolean("#key_sp_migrate_to_ds_experiment#", false);
        if (!tag) {
            SharedPreferences sp = StorageCore.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
            dataStorage.importFrom(sp);
            dataStorage.put("#key_sp_migrate_to_ds_experiment#", true);
        }
    }

    /**
     * Disk blocks are copied out under the lock, then each finishCommit runs outside it so other
     * threads' lookups are not blocked during commits; the shared WriteQueue finishes last.
     */
    public static void finishAllCommit() {
        DiskDataStorage[] blocks;
        synchronized (DataStorageManager.class) {
            blocks = diskStorages.values().toArray(new DiskDataStorage[0]);
        }
        for (DiskDataStorage ds : blocks) {
            ds.finishCommit();
        }
        com.iqiyi.datastorage.disk.io.WriteQueue.finishAll();
    }

    /**
     * 获取 SP 类型实现
     */
    public static DataStorage getDataStorage(@NonNull String spName) {
        return getSpStorage(spName);
    }

    /**
     * 获取磁盘缓存块, 加锁（synchronized）, 按名称缓存
     */
    public static DiskDataStorage getDiskDataStorage(@NonNull String blockName) {

        initCore();

        synchronized (DataStorageManager.class) {
            DiskDataStorage ds = diskStorages.get(blockName);
            if (ds == null) {
                ds = new com.iqiyi.datastorage.disk.impl.DiskDataStorageImpl(blockName);
                diskStorages.put(blockName, ds);
            }
            return ds;
        }
    }

    public static MemoryDataStorage getMemoryDataStorage(@NonNull String blockName) {
        return getMemoryDataStorage(blockName, 0);
    }

    public static MemoryDataStorage getMemoryDataStorage(@NonNull String blockName, int size) {
        initCore();
        synchronized (DataStorageManager.class) {
            MemoryDataStorage ds = memoryStorages.get(blockName);
            if (ds == null) {
                ds = new com.iqiyi.datastorage.mem.impl.MemoryDataStorageImpl(blockName, size);
                memoryStorages.put(blockName, ds);
            } else {
                // The size from the first creation wins. Example: a block made as ("feed", 50)
                // then requested as ("feed", 0) throws with old size=50 when CoreLog reports
                // debug, and otherwise only logs and returns the 50-sized block.
                if (ds.size() != size) {
                    if (CoreLog.isDebug()) {
                        throw new IllegalArgumentException("different size is illegal: old size=" + ds.size());
                    }
                    DataStorageLog.log("DataStorage", "different size is illegal: old size=" + ds.size());
                }
            }
            return ds;
        }
    }

    /**
     * Unlike getDataStorage, this path runs the one-time import from the platform
     * SharedPreferences file of the same name before returning the holder.
     */
    public static SharedPreferences getSharedPreferences(@NonNull String spName) {
        LoginResultHolder dataStorage = getSpStorage(spName);
        migrateSpIfNeeded(dataStorage, spName);
        return dataStorage;
    }

    // 初始化DataStorage
    public static void init(@NonNull final Context ctx) {

        StorageCore.init(ctx);
    }

    /**
     * Type 0 checks the key-value holders, 1 the memory blocks, and any other value the disk
     * blocks; nothing is created.
     */
    public static boolean isExist(@NonNull String name, int type) {
        HashMap<String, ?> storages;
        switch (type) {
            case 0: {
                storages = spStorages;
                break;
            }
            case 1: {
                storages = memoryStorages;
                break;
            }
            default: {
                storages = diskStorages;
            }
        }
        return storages.containsKey(name);
    }
}
