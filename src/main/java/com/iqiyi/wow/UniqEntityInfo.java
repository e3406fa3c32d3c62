package com.iqiyi.wow;

import com.iqiyi.pingbackapi.pingback.params.tools.UniqEntity;
import com.iqiyi.pingbackapi.pingback.params.tools.UniqEntityCursor;

/**
 * Describes UniqEntity to the store. Its names and numbers line up with EntitySchemaBuilder.
 */
public final class UniqEntityInfo
implements ccl<UniqEntity> {
    public static final Class<UniqEntity> entityClass = UniqEntity.class;
    public static final ccu<UniqEntity> cursorFactory = new UniqEntityCursor.Factory();
    public static final UniqEntityIdGetter idGetter = new UniqEntityIdGetter();
    public static final UniqEntityInfo instance = new UniqEntityInfo();

    /**
     * The first numbers 0, 1, 2 follow the order in allProperties. The second numbers 1, 3, 2
     * match those given to id, key and value in EntitySchemaBuilder.
     */
    public static final ccq<UniqEntity> idProperty = new ccq<UniqEntity>(instance, 0, 1, Long.TYPE, "id", true, "id");
    public static final ccq<UniqEntity> keyProperty = new ccq<UniqEntity>(instance, 1, 3, String.class, "key");
    public static final ccq<UniqEntity> valueProperty = new ccq<UniqEntity>(instance, 2, 2, String.class, "value");
    public static final ccq<UniqEntity>[] allProperties = {idProperty, keyProperty, valueProperty};
    public static final ccq<UniqEntity> defaultProperty = idProperty;

    @Override
    public ccq<UniqEntity>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public ccu<UniqEntity> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public String getDbName() {
        // Same string as getEntityName and the entity name in EntitySchemaBuilder.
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
    public ccv<UniqEntity> getIdGetter() {
        return idGetter;
    }

    public static final class UniqEntityIdGetter
    implements ccv {
        UniqEntityIdGetter() {
        }

        public long getId(UniqEntity entity) {
            return entity.id;
        }

        /**
         * Throws ClassCastException for anything that is not a UniqEntity.
         */
        @Override
        public long getId(Object o) {
            return getId((UniqEntity) o);
        }
    }

}
