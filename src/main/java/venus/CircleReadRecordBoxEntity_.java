package venus;

import com.iqiyi.wow.ccl;
import com.iqiyi.wow.ccq;
import com.iqiyi.wow.ccu;
import com.iqiyi.wow.ccv;

public final class CircleReadRecordBoxEntity_ implements ccl<CircleReadRecordBoxEntity> {

	// Leave initializing properties here, on top, so that they are accessible below
	public final static String __DB_NAME = "CircleReadRecordBoxEntity";
	/**
	 * Must match the entity id in the stored model, and so must the property ids below.
	 */
	public final static int __ENTITY_ID = 4;
	public final static String __ENTITY_NAME = "CircleReadRecordBoxEntity";
	public final static Class<CircleReadRecordBoxEntity> __ENTITY_CLASS = CircleReadRecordBoxEntity.class;
	public final static ccu<CircleReadRecordBoxEntity> __CURSOR_FACTORY = new CircleReadRecordBoxEntityCursor.Factory();
	final static CircleReadRecordBoxEntityIdGetter __ID_GETTER = new CircleReadRecordBoxEntityIdGetter();

	/**
	 * Declared before the properties, which take it as their owner. If it were moved below them,
	 * they would be built with null during class initialization.
	 */
	public final static CircleReadRecordBoxEntity_ __INSTANCE = new CircleReadRecordBoxEntity_();

	/**
	 * dbId is flagged as the id property and is also exposed as __ID_PROPERTY.
	 */
	public final static ccq<CircleReadRecordBoxEntity> dbId = new ccq<>(__INSTANCE, 0, 4, long.class, "dbId", true, "dbId");
	public final static ccq<CircleReadRecordBoxEntity> circleId = new ccq<>(__INSTANCE, 1, 1, String.class, "circleId");
	public final static ccq<CircleReadRecordBoxEntity> lastReadTs = new ccq<>(__INSTANCE, 2, 2, long.class, "lastReadTs");

	/**
	 * Every property declared above must be listed here.
	 */
	public final static ccq<CircleReadRecordBoxEntity>[] __ALL_PROPERTIES = new ccq[]{
			dbId,
			circleId,
			lastReadTs
	};

	public final static ccq<CircleReadRecordBoxEntity> __ID_PROPERTY = dbId;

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
	public ccu<CircleReadRecordBoxEntity> getCursorFactory() {
		return __CURSOR_FACTORY;
	}

	@Override
	public ccv<CircleReadRecordBoxEntity> getIdGetter() {
		return __ID_GETTER;
	}

	@Override
	public ccq<CircleReadRecordBoxEntity>[] getAllProperties() {
		return __ALL_PROPERTIES;
	}

	public ccq<CircleReadRecordBoxEntity> getIdProperty() {
		return __ID_PROPERTY;
	}

	/**
	 * Supplies dbId to the cursor's getId.
	 */
	final static class CircleReadRecordBoxEntityIdGetter implements ccv<CircleReadRecordBoxEntity> {
		@Override
		public long getId(CircleReadRecordBoxEntity object) {
			return object.dbId;
		}
	}

}
