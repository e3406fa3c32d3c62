/*
 * Reads and writes DefaultEntity rows for ObjectBox. The store makes each cursor through the
 * nested factory inside a transaction. Ids are read through DefaultEntityInfo's getter, and a put
 * sends the id alone.
 */
package com.iqiyi.datasource.db.dbentity;

import com.iqiyi.wow.DefaultEntityInfo;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class DefaultEntityCursor extends Cursor<DefaultEntity> {

    public DefaultEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DefaultEntityInfo.instance, boxStore);
    }

    @Override
    public final long getId(DefaultEntity entity) {
        return DefaultEntityInfo.idGetter.getId(entity);
    }

    /** The entity has no property but its id; put writes the id back for a new one. */
    @Override
    public final long put(DefaultEntity entity) {
        // Every property slot is zero, so only the id is written. An id of 0 asks the store for a
        // new one, and the first and complete flags make this single call the whole put.
        long insertedId = collect004000(this.cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                0, 0, 0, 0, 0, 0, 0, 0);
        entity.id = insertedId;
        return insertedId;
    }

    /**
     * The store calls this to make a cursor for each transaction; the factory holds no state of
     * its own.
     */
    public static final class DefaultEntityCursorFactory implements CursorFactory<DefaultEntity> {
        @Override
        public Cursor<DefaultEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DefaultEntityCursor(tx, cursor, boxStore);
        }
    }
}
