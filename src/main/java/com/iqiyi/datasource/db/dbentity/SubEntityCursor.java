/*
 * Writes SubEntity rows for ObjectBox: name as a string property and param as the JSON text that
 * MapConvert makes, both in one put call. Ids are read through SubEntityInfo's getter, and the
 * store makes cursors through the nested factory.
 */
package com.iqiyi.datasource.db.dbentity;

import com.iqiyi.datasource.db.convert.MapConvert;
import com.iqiyi.wow.SubEntityInfo;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class SubEntityCursor extends Cursor<SubEntity> {

    /** Property ids come from SubEntityInfo, so the two classes change together. */
    private static final int __ID_name = SubEntityInfo.NAME_PROPERTY.id;
    private static final int __ID_param = SubEntityInfo.PARAM_PROPERTY.id;

    /**
     * One converter per cursor, reused by each put on it.
     */
    private final MapConvert paramConverter = new MapConvert();

    public SubEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SubEntityInfo.INSTANCE, boxStore);
    }

    @Override
    public final long getId(SubEntity entity) {
        return SubEntityInfo.ID_GETTER.getId(entity);
    }

    /** A null name or param passes property id 0, so nothing is written for it. */
    @Override
    public final long put(SubEntity entity) {
        String name = entity.name;
        // Converting before the put means a null map stays null and its slot is skipped; an empty
        // map is still written as its JSON text.
        String param = entity.param != null ? paramConverter.convertToDatabaseValue(entity.param) : null;
        // The first two string slots carry name and param. Every other string, number and float
        // slot is left at property id 0, so the store writes only these two. An entity id of 0
        // makes the store assign a new id and return it.
        long insertedId = collect313311(this.cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                name != null ? __ID_name : 0, name, param != null ? __ID_param : 0, param, 0, null, 0, null,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);
        // With the new id written back, a later put of the same object updates its row instead of
        // adding another one.
        entity.id = insertedId;
        return insertedId;
    }

    /**
     * The store calls this to make a cursor for each transaction.
     */
    public static final class Factory implements CursorFactory<SubEntity> {
        @Override
        public Cursor<SubEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SubEntityCursor(tx, cursor, boxStore);
        }
    }
}
