/*
 * Static ObjectBox metadata for SubEntity: the property list, the id property, the cursor factory,
 * the id getter and the names that the ObjectBox runtime reads through the EntityInfo interface.
 * Every getter returns one of the shared static constants or a fixed literal.
 */
package com.iqiyi.wow;

import com.iqiyi.datasource.db.convert.MapConvert;
import com.iqiyi.datasource.db.dbentity.SubEntity;
import com.iqiyi.datasource.db.dbentity.SubEntityCursor;

import java.util.Map;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class SubEntityInfo implements EntityInfo<SubEntity> {
    public static final CursorFactory<SubEntity> CURSOR_FACTORY = new SubEntityCursor.Factory();
    public static final SubEntityIdGetter ID_GETTER = new SubEntityIdGetter();
    /**
     * This field must stay above the Property fields, because they take INSTANCE in their
     * constructors and static fields initialize in order, so moving it down would pass null.
     */
    public static final SubEntityInfo INSTANCE = new SubEntityInfo();
    public static final Property<SubEntity> ID_PROPERTY = new Property<>(INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    public static final Property<SubEntity> NAME_PROPERTY = new Property<>(INSTANCE, 1, 2, String.class, "name");
    /**
     * The param map is handled through MapConvert, which converts between the Map field and the
     * stored String column.
     */
    public static final Property<SubEntity> PARAM_PROPERTY = new Property<>(INSTANCE, 2, 3, String.class, "param", false, "param", MapConvert.class, Map.class);
    /**
     * The order of this array follows the second constructor argument of each Property: 0, 1 and
     * 2.
     */
    public static final Property<SubEntity>[] ALL_PROPERTIES = new Property[]{ID_PROPERTY, NAME_PROPERTY, PARAM_PROPERTY};
    public static final Property<SubEntity> PRIMARY_KEY = ID_PROPERTY;
    public static final Class<SubEntity> ENTITY_CLASS = SubEntity.class;

    @Override
    public Property<SubEntity> getIdProperty() {
        return PRIMARY_KEY;
    }

    @Override
    public Property<SubEntity>[] getAllProperties() {
        return ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<SubEntity> getCursorFactory() {
        return CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return "SubEntity";
    }

    @Override
    public Class<SubEntity> getEntityClass() {
        return ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return 2;
    }

    @Override
    public String getEntityName() {
        return "SubEntity";
    }

    @Override
    public IdGetter<SubEntity> getIdGetter() {
        return ID_GETTER;
    }

    public static final class SubEntityIdGetter implements IdGetter<SubEntity> {
        SubEntityIdGetter() {
        }

        @Override
        public long getId(SubEntity entity) {
            // Reads the public id field directly with no null check, so the entity passed in must
            // not be null.
            return entity.id;
        }
    }
}
