package org.teldetix.datareact;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.os.Handler;
import android.os.Looper;

import org.teldetix.datareact.annotation.DataSubscribe;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An in-process bus between screens. post() hands an event to the observers of its type (and of its
 * source, where an observer names one); set() does that too and keeps the event as the type's last
 * value, which a sticky observer gets when it starts observing. Observers are called on the main
 * thread and are dropped when their owner is destroyed.
 */
public class DataReact {

    static final Map<String, DataEvent> lastValues = new HashMap<>();
    static final List<Entry> entries = new CopyOnWriteArrayList<>();
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static class Entry {
        String type;
        String sourceId;
        DataObserver<? super DataEvent> observer;

        boolean accepts(DataEvent event) {
            return type.equals(event.getType()) && (sourceId == null || sourceId.equals(event.getSourceId()));
        }
    }

    public static void set(DataEvent event) {
        synchronized (lastValues) {
            lastValues.put(event.getType(), event);
        }
        post(event);
    }

    public static void post(final DataEvent event) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    post(event);
                }
            });
            return;
        }
        for (Entry entry : entries) {
            if (entry.accepts(event)) {
                entry.observer.onChanged(event);
            }
        }
    }

    public static void observe(String type, String sourceId, LifecycleOwner owner, DataObserver<? super DataEvent> observer, boolean sticky) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        final Entry entry = new Entry();
        entry.type = type;
        entry.sourceId = sourceId;
        entry.observer = observer;
        entries.add(entry);
        owner.getLifecycle().addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    entries.remove(entry);
                    source.getLifecycle().removeObserver(this);
                }
            }
        });
        if (sticky) {
            DataEvent last;
            synchronized (lastValues) {
                last = lastValues.get(type);
            }
            if (last != null && entry.accepts(last)) {
                observer.onChanged(last);
            }
        }
    }

    /** Observes the messages of each key, for as long as the owner lives. */
    public static void observe(String[] keys, LifecycleOwner owner, final DataReactObserver observer) {
        for (String key : keys) {
            observe(key, null, owner, new DataObserver<DataEvent>() {
                @Override
                public void onChanged(DataEvent event) {
                    observer.onChanged(event);
                }
            }, false);
        }
    }

    /** Observes, for as long as the owner lives, the types that the subscriber's @DataSubscribe methods name. */
    public static void register(final Object subscriber, LifecycleOwner owner) {
        for (final Method method : subscriber.getClass().getMethods()) {
            DataSubscribe subscribe = method.getAnnotation(DataSubscribe.class);
            if (subscribe == null) {
                continue;
            }
            for (String type : subscribe.dataType()) {
                observe(type, null, owner, new DataObserver<DataEvent>() {
                    @Override
                    public void onChanged(DataEvent event) {
                        try {
                            method.invoke(subscriber, event);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                }, false);
            }
        }
    }
}
