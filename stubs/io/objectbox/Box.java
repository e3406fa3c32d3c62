// Stand-in for ObjectBox's Box (io.objectbox:objectbox-java): the objects of one entity class, kept
// in memory by id. put runs the entity's generated cursor, which takes the id the store gives out
// and writes it back into the entity; the entity's id getter reads it again for remove.
package io.objectbox;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;

import io.objectbox.query.QueryBuilder;

/**
 * ObjectBox's Box stores entities in the store's database. This stub keeps the put objects
 * themselves in a TreeMap in memory, so they are lost with the process, and get returns the very
 * instance that was put.
 */
public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> entityInfo;
    private final long cursorHandle = Cursor.newHandle();
    private final TreeMap<Long, T> objects = new TreeMap<>();

    Box(BoxStore store, EntityInfo<T> entityInfo) {
        this.store = store;
        this.entityInfo = entityInfo;
    }

    public T get(long id) {
        synchronized (store) {
            return objects.get(id);
        }
    }

    /** Ordered by id. */
    public List<T> getAll() {
        synchronized (store) {
            return new ArrayList<>(objects.values());
        }
    }

    public long count() {
        synchronized (store) {
            return objects.size();
        }
    }

    public long put(T entity) {
        long id;
        synchronized (store) {
            id = write(entity);
        }
        store.changed(entityInfo.getEntityClass());
        return id;
    }

    public void put(Collection<T> entities) {
        synchronized (store) {
            for (T entity : entities) {
                write(entity);
            }
        }
        store.changed(entityInfo.getEntityClass());
    }

    private long write(T entity) {
        long id = entityInfo.getCursorFactory().createCursor(null, cursorHandle, store).put(entity);
        objects.put(id, entity);
        return id;
    }

    public boolean remove(long id) {
        boolean removed;
        synchronized (store) {
            removed = objects.remove(id) != null;
        }
        if (removed) {
            store.changed(entityInfo.getEntityClass());
        }
        return removed;
    }

    public boolean remove(T entity) {
        return remove(entityInfo.getIdGetter().getId(entity));
    }

    public void remove(Collection<T> entities) {
        synchronized (store) {
            for (T entity : entities) {
                objects.remove(entityInfo.getIdGetter().getId(entity));
            }
        }
        store.changed(entityInfo.getEntityClass());
    }

    public void removeAll() {
        synchronized (store) {
            objects.clear();
        }
        store.changed(entityInfo.getEntityClass());
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    public BoxStore getStore() {
        return store;
    }

    public Class<T> getEntityClass() {
        return entityInfo.getEntityClass();
    }
}
