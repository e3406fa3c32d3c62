/*
 * Adds hooking to a LifecycleRegistry: the first observer added after the owning Activity has its
 * Application makes the registry follow that Activity. It first moves an INITIALIZED state to
 * CREATED, because the Activity's own create callback may already have passed. It then registers
 * Application-wide activity callbacks that forward this Activity's events into the registry, and
 * unregisters them on destroy. If the owner is not an Activity, events come only from whatever
 * calls handleLifecycleEvent directly.
 */
package org.teldetix.datareact;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.os.Bundle;

/**
 * The lifecycle of a plain Activity that owns {@link DataReact} observers: it follows the
 * activity's own callbacks from the first observer on (the registry is made before the activity
 * is attached), so the observers are dropped when the activity is destroyed.
 */
public class DataReactLifecycleRegistry extends LifecycleRegistry {
    final LifecycleOwner owner;
    /**
     * Set once, so the Application callbacks are registered at most once per registry.
     */
    boolean hooked;

    public DataReactLifecycleRegistry(LifecycleOwner owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        // Hooking first lets the registry bring the new observer up to the state the hook has just
        // set.
        hook();
        super.addObserver(observer);
    }

    void hook() {
        // Before the Activity is attached its Application is null, so hooking is put off until a
        // later addObserver call.
        if (hooked || !(owner instanceof Activity) || ((Activity) owner).getApplication() == null) {
            return;
        }
        hooked = true;
        if (getCurrentState() == Lifecycle.State.INITIALIZED) {
            handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        }
        final Application app = ((Activity) owner).getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            void on(Activity activity, Lifecycle.Event event) {
                // The callbacks receive every Activity in the process; only the owner's events are
                // passed on.
                if (activity == owner) {
                    handleLifecycleEvent(event);
                    // After destroy the callbacks are removed, so the Application does not keep
                    // holding the Activity.
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        app.unregisterActivityLifecycleCallbacks(this);
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                on(activity, Lifecycle.Event.ON_CREATE);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                on(activity, Lifecycle.Event.ON_START);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                on(activity, Lifecycle.Event.ON_RESUME);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                on(activity, Lifecycle.Event.ON_PAUSE);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                on(activity, Lifecycle.Event.ON_STOP);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                on(activity, Lifecycle.Event.ON_DESTROY);
            }
        });
    }
}
