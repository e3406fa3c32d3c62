// Stand-in for ObjectBox's BoxStore (io.objectbox:objectbox-java), whose native core is not served
// for every machine: an in-memory store with one Box per entity class. Transactions run under the
// store's lock; async ones run one after another on the store's own thread. Observers of an entity
// class hear of each change to its box.
package io.objectbox;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import io.objectbox.reactive.DataObserver;
import io.objectbox.reactive.DataPublisher;
import io.objectbox.reactive.SubscriptionBuilder;

public class BoxStore {
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();
    private final Map<Class<?>, List<DataObserver<Class>>> observers = new HashMap<>();
    private final ExecutorService asyncTx = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "ObjectBox-async");
            thread.setDaemon(true);
            return thread;
        }
    });

    BoxStore(BoxStoreBuilder builder) {
        for (EntityInfo<?> info : builder.entityInfoList) {
            boxes.put(info.getEntityClass(), new Box<>(this, info));
            observers.put(info.getEntityClass(), new CopyOnWriteArrayList<DataObserver<Class>>());
        }
    }

    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            throw new IllegalArgumentException(entityClass + " is not a known entity");
        }
        return box;
    }

    public void runInTx(Runnable runnable) {
        synchronized (this) {
            runnable.run();
        }
    }

    public void runInTxAsync(final Runnable runnable, final TxCallback<Void> callback) {
        asyncTx.execute(new Runnable() {
            @Override
            public void run() {
                Throwable failure = null;
                try {
                    runInTx(runnable);
                } catch (RuntimeException | Error e) {
                    failure = e;
                }
                if (callback != null) {
                    callback.txFinished(null, failure);
                }
            }
        });
    }

    /** The observer gets the entity class at once, then after each change to its box. */
    public <T> SubscriptionBuilder<Class<T>> subscribe(final Class<T> entityClass) {
        boxFor(entityClass);
        final List<DataObserver<Class>> classObservers = observers.get(entityClass);
        return new SubscriptionBuilder<>(new DataPublisher<Class<T>>() {
            @Override
            @SuppressWarnings("unchecked")
            public void subscribe(DataObserver<Class<T>> observer) {
                classObservers.add((DataObserver) observer);
            }

            @Override
            public void publishSingle(DataObserver<Class<T>> observer) {
                observer.onData(entityClass);
            }

            @Override
            public void unsubscribe(DataObserver<Class<T>> observer) {
                classObservers.remove(observer);
            }
        });
    }

    void changed(Class<?> entityClass) {
        for (DataObserver<Class> observer : observers.get(entityClass)) {
            observer.onData(entityClass);
        }
    }
}
