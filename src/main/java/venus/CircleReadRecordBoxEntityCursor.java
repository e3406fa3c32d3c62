/*
 * Writes CircleReadRecordBoxEntity objects into ObjectBox through a native cursor, using the
 * property ids declared in CircleReadRecordBoxEntity_. put packs the string and long fields into
 * one native collect call, then stores the returned id back on the entity. As a result, an entity
 * gains its dbId the first time it is put.
 */
package venus;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class CircleReadRecordBoxEntityCursor extends Cursor<CircleReadRecordBoxEntity> {
	/**
	 * Shared id reader taken from the entity info; getId delegates to it.
	 */
	private static final CircleReadRecordBoxEntity_.CircleReadRecordBoxEntityIdGetter ID_GETTER = CircleReadRecordBoxEntity_.__ID_GETTER;
	
	
	private static final int __ID_circleId = CircleReadRecordBoxEntity_.circleId.id;
	private static final int __ID_lastReadTs = CircleReadRecordBoxEntity_.lastReadTs.id;

	@Override
	public final long getId(CircleReadRecordBoxEntity entity) {
		return ID_GETTER.getId(entity);
	}

	@Override
	public final long put(CircleReadRecordBoxEntity entity) {
		String circleId = entity.circleId;
		// A property id of 0 marks a slot as unused, so a null circleId is left out of the write.
		int __id1 = circleId != null ? __ID_circleId : 0;
		long insertedId = collect313311(this.cursor, entity.dbId, 3, __id1, circleId, 0, null, 0, null, 0, null, __ID_lastReadTs, entity.lastReadTs, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);
		// Storing the returned id on the entity means that afterwards it carries the id under
		// which it was stored.
		entity.dbId = insertedId;
		return insertedId;
	}

	public CircleReadRecordBoxEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
		super(tx, cursor, CircleReadRecordBoxEntity_.__INSTANCE, boxStore);
	}

	/** Factory for instantiating {@link CircleReadRecordBoxEntityCursor} for each new Cursor. */
	static final class Factory implements CursorFactory<CircleReadRecordBoxEntity> {
		@Override
		public Cursor<CircleReadRecordBoxEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
			return new CircleReadRecordBoxEntityCursor(tx, cursor, boxStore);
		}
	}
}
