/*
 * ObjectBox cursor that stores a UniqEntity by passing its key and value strings, under the
 * property ids of UniqEntityInfo, to one native put call and writing the resulting id back onto
 * the entity.
 */
package com.iqiyi.pingbackapi.pingback.params.tools;

import com.iqiyi.wow.UniqEntityInfo;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Writes UniqEntity rows: key and value as strings, under the property ids of UniqEntityInfo.
 */
public final class UniqEntityCursor extends Cursor<UniqEntity> {

    public static final class Factory implements CursorFactory<UniqEntity> {
        @Override
        public Cursor<UniqEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
            return new UniqEntityCursor(tx, cursorHandle, boxStore);
        }
    }

    private static final int ID_KEY = UniqEntityInfo.keyProperty.id;
    private static final int ID_VALUE = UniqEntityInfo.valueProperty.id;

    public UniqEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UniqEntityInfo.instance, boxStore);
    }

    @Override
    protected long getId(UniqEntity entity) {
        return entity.id;
    }

    @Override
    public long put(UniqEntity entity) {
        String key = entity.key;
        String value = entity.value;
        // A null string is passed with property id 0, so its slot writes nothing; both flags
        // together make this single call the whole put.
        long id = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                key != null ? ID_KEY : 0, key, value != null ? ID_VALUE : 0, value, 0, null,
                0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Writing the id back lets a later put of the same object update its row.
        entity.id = id;
        return id;
    }
}
