/*
 * Describes the UniqEntity type to ObjectBox: its class, database name, entity id 1, a cursor
 * factory, an id getter and three properties. Queries use the static Property fields, as
 * PingbackCacheStore does with keyProperty. The ids must agree with the model built in
 * EntitySchemaBuilder.
 */
package com.iqiyi.wow;

import com.iqiyi.pingbackapi.pingback.params.tools.UniqEntity;
import com.iqiyi.pingbackapi.pingback.params.tools.UniqEntityCursor;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class UniqEntityInfo
implements EntityInfo<UniqEntity> {
    public static final Class<UniqEntity> entityClass = UniqEntity.class;
    public static final CursorFactory<UniqEntity> cursorFactory = new UniqEntityCursor.Factory();
    public static final UniqEntityIdGetter idGetter = new UniqEntityIdGetter();
    /**
     * instance must be declared before the Property fields below, which pass it to their
     * constructors. Static initializers run in textual order, so placing it after them would hand
     * them null.
     */
    public static final UniqEntityInfo instance = new UniqEntityInfo();

    public static final Property<UniqEntity> idProperty = new Property<UniqEntity>(instance, 0, 1, Long.TYPE, "id", true, "id");
    /**
     * The third argument is the property id. key's 3 and value's 2 match the ids
     * EntitySchemaBuilder gives those properties, even though their ordinals are 1 and 2.
     */
    public static final Property<UniqEntity> keyProperty = new Property<UniqEntity>(instance, 1, 3, String.class, "key");
    public static final Property<UniqEntity> valueProperty = new Property<UniqEntity>(instance, 2, 2, String.class, "value");
    @SuppressWarnings("unchecked")
    public static final Property<UniqEntity>[] allProperties = new Property[]{idProperty, keyProperty, valueProperty};
    public static final Property<UniqEntity> defaultProperty = idProperty;

    @Override
    public Property<UniqEntity>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public Property<UniqEntity> getIdProperty() {
        return idProperty;
    }

    @Override
    public CursorFactory<UniqEntity> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public String getDbName() {
        return "UniqEntity";
    }

    @Override
    public Class<UniqEntity> getEntityClass() {
        return entityClass;
    }

    @Override
    public int getEntityId() {
        return 1;
    }

    @Override
    public String getEntityName() {
        return "UniqEntity";
    }

    @Override
    public IdGetter<UniqEntity> getIdGetter() {
        return idGetter;
    }

    public static final class UniqEntityIdGetter
    implements IdGetter {
        UniqEntityIdGetter() {
        }

        public long getId(UniqEntity entity) {
            return entity.id;
        }

        @Override
        public long getId(Object o) {
            // Casts and delegates, so a non-UniqEntity argument throws ClassCastException.
            return getId((UniqEntity) o);
        }
    }

}
