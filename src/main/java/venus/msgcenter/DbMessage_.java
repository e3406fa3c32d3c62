/*
 * Describes the DbMessage entity to ObjectBox: its database name, entity id, class, cursor
 * factory, seven properties and how to read an object's id. Each EntityInfo getter returns one of
 * the static fields. DbMessageCursor reads the property ids and the id getter straight from those
 * fields, so renumbering a property here changes what the cursor writes.
 */
package venus.msgcenter;

import io.objectbox.internal.CursorFactory;
import io.objectbox.EntityInfo;
import io.objectbox.internal.IdGetter;
import io.objectbox.Property;

/**
 * Properties for entity "DbMessage".
 */
public final class DbMessage_ implements EntityInfo<DbMessage> {

    public static final String __DB_NAME = "DbMessage";

    public static final int __ENTITY_ID = 3;

    public static final String __ENTITY_NAME = "DbMessage";

    public static final Class<DbMessage> __ENTITY_CLASS = DbMessage.class;

    public static final CursorFactory<DbMessage> __CURSOR_FACTORY = new DbMessageCursor.Factory();

    static final DbMessageIdGetter __ID_GETTER = new DbMessageIdGetter();

    /**
     * Java runs static initializers in the order they are written. __INSTANCE must therefore stay
     * above the Property fields that take it, or they would receive null.
     */
    public final static DbMessage_ __INSTANCE = new DbMessage_();

    /**
     * The second argument is the ordinal, which matches the position in __ALL_PROPERTIES. The
     * third is the property id the cursor uses. For example, msgBody has ordinal 5 and id 2, so
     * the two numbers must not be confused. true marks id as the id property.
     */
    public final static Property<DbMessage> id = new Property<>(__INSTANCE, 0, 7, long.class, "id", true, "id");
    public final static Property<DbMessage> msgId = new Property<>(__INSTANCE, 1, 9, String.class, "msgId");
    public final static Property<DbMessage> type = new Property<>(__INSTANCE, 2, 4, int.class, "type");
    public final static Property<DbMessage> subType = new Property<>(__INSTANCE, 3, 8, String.class, "subType");
    public final static Property<DbMessage> ts = new Property<>(__INSTANCE, 4, 5, long.class, "ts");
    public final static Property<DbMessage> msgBody = new Property<>(__INSTANCE, 5, 2, String.class, "msgBody");
    public final static Property<DbMessage> hasRead = new Property<>(__INSTANCE, 6, 3, boolean.class, "hasRead");

    public final static Property<DbMessage>[] __ALL_PROPERTIES = new Property[] {
        id,
        msgId,
        type,
        subType,
        ts,
        msgBody,
        hasRead
    };

    public final static Property<DbMessage> __ID_PROPERTY = id;

    @SuppressWarnings("unchecked")
    @Override
    public Property<DbMessage>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<DbMessage> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DbMessage> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DbMessage> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<DbMessage> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        // Returns a literal that equals __ENTITY_ID. If either value changes, the other must
        // change with it, and the same holds for the name in getEntityName.
        return 3;
    }

    @Override
    public String getEntityName() {
        return "DbMessage";
    }

    static final class DbMessageIdGetter implements IdGetter<DbMessage> {
        @Override
        public long getId(DbMessage object) {
            // Reads the public id field directly. After a put, this field holds the id that
            // DbMessageCursor wrote back.
            return object.id;
        }
    }
}
