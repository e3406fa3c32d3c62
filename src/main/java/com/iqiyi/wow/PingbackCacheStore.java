/*
 * String key-value lookup backed by an ObjectBox box of UniqEntity rows, with an LruCache of 150
 * entries checked first. get returns the cached value if present. Otherwise it returns the value
 * of the first entity whose key equals the given key, or null. contains is true exactly when get
 * returns non-null.
 */
package com.iqiyi.wow;

import android.util.LruCache;

import com.iqiyi.pingbackapi.pingback.params.tools.UniqEntity;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.io.File;
import java.util.List;

public class PingbackCacheStore
{
    private LruCache<String, String> memoryCache;

    private Box<UniqEntity> entityBox;

    private UniqEntity queryFirst(String key)
    {
        // Several rows may share a key, and only the first one found is used. An empty result
        // gives null.
        List<UniqEntity> list = entityBox.query().equal(UniqEntityInfo.keyProperty, key).build().find();
        if (list != null && list.size() > 0)
            return list.get(0);
        return null;
    }

    public PingbackCacheStore(File dirFile)
    {
        if (dirFile == null)
            throw new IllegalArgumentException("dirFile is null");
        memoryCache = new LruCache<>(150); // 存储最近150条记录
        // Uses the EntitySchemaBuilder model, so the box layout matches UniqEntityInfo. The store
        // opens in dirFile as soon as the constructor runs.
        BoxStore store = EntitySchemaBuilder.createEntitySchema().directory(dirFile).build();
        entityBox = store.boxFor(UniqEntity.class);
    }

    public boolean contains(String key)
    {
        return get(key) != null;
    }

    /**
     * 内存中没有时，从磁盘中取
     */
    public String get(String key)
    {
        String value = memoryCache.get(key);
        if (value == null) {
            UniqEntity q = queryFirst(key);
            if (q == null)
                return null;
            else
                return q.value;
        }
        return value;
    }

}
