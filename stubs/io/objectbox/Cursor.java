// Stand-in for ObjectBox's Cursor (io.objectbox:objectbox-java), the base of the generated
// `*Cursor` classes. Their put hands the values to collect*, which here only gives out the id:
// a new object (id 0) gets the next id of its box, a stored one keeps its own. The values stay in
// the entity object itself, which the Box keeps in memory.
package io.objectbox;

import java.util.HashMap;
import java.util.Map;

public abstract class Cursor<T> {
    protected static final int PUT_FLAG_FIRST = 1;
    protected static final int PUT_FLAG_COMPLETE = 1 << 1;

    /** Last id given out, by cursor handle (one handle per Box). */
    private static final Map<Long, Long> LAST_IDS = new HashMap<>();

    protected final Transaction tx;
    protected final long cursor;
    protected final EntityInfo<T> entityInfo;
    protected final BoxStore boxStoreForEntities;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.tx = tx;
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStoreForEntities = boxStore;
    }

    protected abstract long getId(T entity);

    public abstract long put(T entity);

    static synchronized long newHandle() {
        long handle = LAST_IDS.size() + 1;
        LAST_IDS.put(handle, 0L);
        return handle;
    }

    private static synchronized long assignId(long cursor, long id) {
        long lastId = LAST_IDS.get(cursor);
        if (id == 0) {
            id = lastId + 1;
        }
        LAST_IDS.put(cursor, Math.max(lastId, id));
        return id;
    }

    protected static long collect313311(long cursor, long keyIfComplete, int flags,
                                        int idStr1, String valueStr1, int idStr2, String valueStr2,
                                        int idStr3, String valueStr3, int idBytes, byte[] valueBytes,
                                        int idLong1, long valueLong1, int idLong2, long valueLong2,
                                        int idLong3, long valueLong3, int idInt1, int valueInt1,
                                        int idInt2, int valueInt2, int idInt3, int valueInt3,
                                        int idFloat1, float valueFloat1, int idDouble1, double valueDouble1) {
        return assignId(cursor, keyIfComplete);
    }

    protected static long collect004000(long cursor, long keyIfComplete, int flags,
                                        int idLong1, long valueLong1, int idLong2, long valueLong2,
                                        int idLong3, long valueLong3, int idLong4, long valueLong4) {
        return assignId(cursor, keyIfComplete);
    }
}
