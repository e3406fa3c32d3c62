/*
 * Tracks the objects it registers on the shared event bus so they can be unregistered together.
 * When built with a FragmentActivity, it does this automatically once that activity's lifecycle
 * reaches ON_DESTROY. The listener set mirrors what this instance has put on the bus, and every
 * bus call is wrapped so that failures are only logged.
 */
package org.velreren.basecard.v3.eventbus;

import android.app.Activity;
import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.velreren.basecard.common.utils.CardLog;
import org.velreren.basecore.event.EventBusDispatcher;

public class CardEventBusRegister implements GenericLifecycleObserver, EventBusRegistrar {
    String tag;

    /**
     * Copy-on-write set, so unregisterAll can remove entries while iterating, because the loop
     * walks a snapshot.
     */
    Set<Object> listeners = new CopyOnWriteArraySet<>();

    /**
     * Observes no lifecycle, so the caller must call unregisterAll itself.
     */
    @Deprecated
    public CardEventBusRegister(@Nullable String tag) {
        this.tag = tag;
    }

    public CardEventBusRegister(@Nullable String tag, Activity activity) {
        this(tag);
        // Other Activity types are not observed, which leaves cleanup to the caller.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getLifecycle().addObserver(this);
        }
    }

    public EventBusDispatcher getEventBus() {
        return EventBusDispatcher.getInstance();
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Detaches itself first so it receives no further lifecycle events, then drops every
            // listener it registered.
            source.getLifecycle().removeObserver(this);
            unregisterAll();
        }
    }

    @Override
    public void register(Object target) {
        try {
            // Registering the same target twice reaches the bus only once.
            if (!listeners.contains(target)) {
                listeners.add(target);
                getEventBus().register(target);
            }
        } catch (Exception e) {
            CardLog.error("CardEventBusRegister", e);
        }

    }

    @Override
    public void unregisterAll() {
        try {
            for (Object listener : listeners) {
                if (listeners.remove(listener)) {
                    getEventBus().unregister(listener);
                }
            }
        } catch (Exception e) {
            CardLog.error("CardEventBusRegister", e);
        }
    }

    @Override
    public void unregister(Object target) {
        try {
            // Only targets registered through this instance are passed on to the bus.
            if (listeners.remove(target)) {
                getEventBus().unregister(target);
            }
        } catch (Exception e) {
            CardLog.error("CardEventBusRegister", e);
        }
    }

    @Override
    public String getTag() {
        return tag;
    }
}
