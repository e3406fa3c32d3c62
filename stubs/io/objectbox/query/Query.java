// Stand-in for ObjectBox's Query (io.objectbox:objectbox-java): each call runs the built
// conditions and order over the Box's objects as they are now.
package io.objectbox.query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.objectbox.Box;
import io.objectbox.reactive.DataObserver;
import io.objectbox.reactive.DataPublisher;
import io.objectbox.reactive.DataSubscription;
import io.objectbox.reactive.SubscriptionBuilder;

public class Query<T> {
    private final Box<T> box;
    private final List<QueryBuilder.Condition> conditions;
    private final List<QueryBuilder.Order> order;

    Query(Box<T> box, List<QueryBuilder.Condition> conditions, List<QueryBuilder.Order> order) {
        this.box = box;
        this.conditions = conditions;
        this.order = order;
    }

    public List<T> find() {
        List<T> found = new ArrayList<>();
        for (T entity : box.getAll()) {
            if (matches(entity)) {
                found.add(entity);
            }
        }
        Collections.sort(found, new Comparator<T>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(T left, T right) {
                for (QueryBuilder.Order by : order) {
                    Comparable<Object> a = (Comparable<Object>) QueryBuilder.valueOf(left, by.property);
                    Object b = QueryBuilder.valueOf(right, by.property);
                    int result = a == null ? (b == null ? 0 : -1) : b == null ? 1 : a.compareTo(b);
                    if (result != 0) {
                        return by.descending ? -result : result;
                    }
                }
                return 0;
            }
        });
        return found;
    }

    private boolean matches(T entity) {
        for (QueryBuilder.Condition condition : conditions) {
            if (!condition.matches(entity)) {
                return false;
            }
        }
        return true;
    }

    public T findFirst() {
        List<T> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return find().size();
    }

    /** Removes what the query finds; returns how many. */
    public long remove() {
        List<T> found = find();
        if (!found.isEmpty()) {
            box.remove(found);
        }
        return found.size();
    }

    /** The observer gets the results at once, then again after each change to the box. */
    public SubscriptionBuilder<List<T>> subscribe() {
        return new SubscriptionBuilder<>(new DataPublisher<List<T>>() {
            private final Map<DataObserver<List<T>>, DataSubscription> changes = new ConcurrentHashMap<>();

            @Override
            public void subscribe(final DataObserver<List<T>> observer) {
                changes.put(observer, box.getStore().subscribe(box.getEntityClass()).onlyChanges()
                        .observer(new DataObserver<Class<T>>() {
                            @Override
                            public void onData(Class<T> entityClass) {
                                observer.onData(find());
                            }
                        }));
            }

            @Override
            public void publishSingle(DataObserver<List<T>> observer) {
                // Runs the query and hands the list to the observer on the calling thread, before
                // observer() returns; ObjectBox's own query publisher instead runs the query and
                // delivers the result on its background thread.
                observer.onData(find());
            }

            @Override
            public void unsubscribe(DataObserver<List<T>> observer) {
                DataSubscription subscription = changes.remove(observer);
                if (subscription != null) {
                    subscription.cancel();
                }
            }
        });
    }
}
