/*
 * Describes the CircleReadRecordBoxEntity schema to ObjectBox: the entity name and id, its three
 * properties, the id property, an id getter and a cursor factory. Each accessor returns a shared
 * static constant. The cursor class reads its property ids from here. __INSTANCE is created before
 * the Property constants, which pass it in as their owning entity.
 */
package venus;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class CircleReadRecordBoxEntity_ implements EntityInfo<CircleReadRecordBoxEntity> {

	// Leave initializing properties here, on top, so that they are accessible below
	public final static String __DB_NAME = "CircleReadRecordBoxEntity";
	/**
	 * Numeric id of this entity in the store's model; getEntityId returns it.
	 */
	public final static int __ENTITY_ID = 4;
	public final static String __ENTITY_NAME = "CircleReadRecordBoxEntity";
	public final static Class<CircleReadRecordBoxEntity> __ENTITY_CLASS = CircleReadRecordBoxEntity.class;
	public final static CursorFactory<CircleReadRecordBoxEntity> __CURSOR_FACTORY = new CircleReadRecordBoxEntityCursor.Factory();
	final static CircleReadRecordBoxEntityIdGetter __ID_GETTER = new CircleReadRecordBoxEntityIdGetter();

	public final static CircleReadRecordBoxEntity_ __INSTANCE = new CircleReadRecordBoxEntity_();

	/**
	 * The arguments are owner, ordinal 0, property id 4, type, name, the id flag set to true, and
	 * the database name, which marks dbId as the id property.
	 */
	public final static Property<CircleReadRecordBoxEntity> dbId = new Property<>(__INSTANCE, 0, 4, long.class, "dbId", true, "dbId");
	/**
	 * Property ids 1 and 2 are the values the cursor passes with circleId and lastReadTs in put.
	 */
	public final static Property<CircleReadRecordBoxEntity> circleId = new Property<>(__INSTANCE, 1, 1, String.class, "circleId");
	public final static Property<CircleReadRecordBoxEntity> lastReadTs = new Property<>(__INSTANCE, 2, 2, long.class, "lastReadTs");

	/**
	 * Listed in ordinal order 0, 1, 2 to match the ordinals passed above.
	 */
	public final static Property<CircleReadRecordBoxEntity>[] __ALL_PROPERTIES = new Property[]{
			dbId,
			circleId,
			lastReadTs
	};

	public final static Property<CircleReadRecordBoxEntity> __ID_PROPERTY = dbId;

	@Override
	public String getEntityName() {
		return __ENTITY_NAME;
	}

	@Override
	public int getEntityId() {
		return __ENTITY_ID;
	}

	@Override
	public Class<CircleReadRecordBoxEntity> getEntityClass() {
		return __ENTITY_CLASS;
	}

	@Override
	public String getDbName() {
		return __DB_NAME;
	}

	@Override
	public CursorFactory<CircleReadRecordBoxEntity> getCursorFactory() {
		return __CURSOR_FACTORY;
	}

	@Override
	public IdGetter<CircleReadRecordBoxEntity> getIdGetter() {
		return __ID_GETTER;
	}

	@Override
	public Property<CircleReadRecordBoxEntity>[] getAllProperties() {
		return __ALL_PROPERTIES;
	}

	/**
	 * Returns dbId, the property flagged as the id.
	 */
	public Property<CircleReadRecordBoxEntity> getIdProperty() {
		return __ID_PROPERTY;
	}

	/**
	 * Reads the id straight from the entity's dbId field; an entity that has not been stored yet
	 * reports 0.
	 */
	final static class CircleReadRecordBoxEntityIdGetter implements IdGetter<CircleReadRecordBoxEntity> {
		@Override
		public long getId(CircleReadRecordBoxEntity object) {
			return object.dbId;
		}
	}

}
