/*
 * Maps DbMessage objects to the ObjectBox native cursor. The nested Factory builds a cursor for a
 * given transaction. getId reads the id through the getter held by DbMessage_. put passes every
 * field in one native collect call, keyed by the property ids cached from DbMessage_.
 */
package venus.msgcenter;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

@SuppressWarnings("unused") public final class DbMessageCursor extends Cursor<DbMessage> {
    static final class Factory implements CursorFactory<DbMessage> {
        @Override public Cursor<DbMessage> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new DbMessageCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
    private static final DbMessage_.DbMessageIdGetter ID_GETTER = DbMessage_.__ID_GETTER;

    /**
     * These ids are read once, when the class loads, from the Property objects in DbMessage_, so
     * they always match the ids declared there. For example, msgId is 9 and msgBody is 2.
     */
    private final static int __ID_msgId = DbMessage_.msgId.id;
    private final static int __ID_type = DbMessage_.type.id;
    private final static int __ID_subType = DbMessage_.subType.id;
    private final static int __ID_ts = DbMessage_.ts.id;
    private final static int __ID_msgBody = DbMessage_.msgBody.id;
    private final static int __ID_hasRead = DbMessage_.hasRead.id;


    public DbMessageCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DbMessage_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DbMessage entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(DbMessage entity) {
        String msgId = entity.msgId;
        // A null string gets property id 0, the same marker that the unused slots below use, so
        // the field is passed with no value at all.
        int __id1 = msgId != null ? __ID_msgId : 0;
        String subType = entity.subType;
        int __id4 = subType != null ? __ID_subType : 0;
        String msgBody = entity.msgBody;
        int __id6 = msgBody != null ? __ID_msgBody : 0;

        // type is an int, but it travels in a long slot next to ts, and hasRead is sent as 1 or 0.
        // The zero ids and values fill slots that this entity has no property for.
        long __assignedId = collect313311(cursor, entity.id, 3,
                __id1, msgId,
                __id4, subType,
                __id6, msgBody,
                0, null,
                __ID_ts, entity.ts,
                __ID_type, entity.type,
                __ID_hasRead, entity.hasRead ? 1L : 0L,
                0, 0, 0, 0, 0, 0,
                0, 0.0F,
                0, 0.0);
        // The id returned by the store is written back, so after put the caller's object carries
        // the id it was stored under.
        entity.id = __assignedId;
        return __assignedId;
    }
}
