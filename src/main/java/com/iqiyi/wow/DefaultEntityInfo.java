/*
 * Describes DefaultEntity to ObjectBox: its name, entity id 1, a single long "id" property that
 * also serves as the primary key, the cursor factory, and how to read an object's id. These values
 * must match the DefaultEntity entry that DbModelFactory writes into the model bytes.
 */
package com.iqiyi.wow;

import com.iqiyi.datasource.db.dbentity.DefaultEntity;
import com.iqiyi.datasource.db.dbentity.DefaultEntityCursor;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class DefaultEntityInfo implements EntityInfo<DefaultEntity> {

    public static final Class<DefaultEntity> entityClass = DefaultEntity.class;

    public static final CursorFactory<DefaultEntity> cursorFactory = new DefaultEntityCursor.DefaultEntityCursorFactory();

    public static final DefaultEntityIdGetter idGetter = new DefaultEntityIdGetter();

    /**
     * Static fields initialize in declaration order. The instance must exist before idProperty,
     * because idProperty's constructor takes it. If the two lines were swapped, the Property would
     * receive null.
     */
    public static final DefaultEntityInfo instance = new DefaultEntityInfo();

    /**
     * Property id 1 and the name "id" match the DefaultEntity property in DbModelFactory's model.
     * The true argument marks it as the id property.
     */
    public static final Property<DefaultEntity> idProperty = new Property<>(instance, 0, 1, long.class, "id", true, "id");

    public static final Property<DefaultEntity>[] allProperties = new Property[]{
            idProperty
    };

    public static final Property<DefaultEntity> primaryKey = idProperty;

    @Override
    public String getEntityName() {
        return "DefaultEntity";
    }

    @Override
    public String getDbName() {
        return "DefaultEntity";
    }

    @Override
    public Class<DefaultEntity> getEntityClass() {
        return entityClass;
    }

    @Override
    public int getEntityId() {
        // Must equal DefaultEntity's entity id 1 in DbModelFactory.
        return 1;
    }

    @Override
    public Property<DefaultEntity> getIdProperty() {
        return primaryKey;
    }

    @Override
    public Property<DefaultEntity>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public IdGetter<DefaultEntity> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<DefaultEntity> getCursorFactory() {
        return cursorFactory;
    }

    public static final class DefaultEntityIdGetter implements IdGetter<DefaultEntity> {
        DefaultEntityIdGetter() {}

        @Override
        public long getId(DefaultEntity object) {
            // Reads the public id field directly. A null object throws NullPointerException.
            return object.id;
        }
    }
}
