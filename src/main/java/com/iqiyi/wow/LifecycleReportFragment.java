/*
 * Attaches a headless fragment to an activity and forwards the fragment's lifecycle callbacks to
 * the activity's LifecycleRegistry, so the activity does not have to dispatch events itself.
 * install adds the fragment once per activity. Each callback then calls handleLifecycleEvent. On
 * create, start and resume it first notifies the optional callbacks, then the registry; on pause,
 * stop and destroy only the registry is told.
 */
package com.iqiyi.wow;

import android.arch.lifecycle.LifecycleRegistryOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Lifecycle;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.RestrictTo;

/**
 * LifecycleReportFragment
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class LifecycleReportFragment extends Fragment {

    interface LifecycleCallbacks {
        void onCreate();

        void onStart();

        void onResume();
    }

    /**
     * Notified only on create, start and resume; cleared on destroy.
     */
    private LifecycleCallbacks callbacks;

    /**
     * Adds the report fragment to the activity if it is not there yet.
     */
    public static void install(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        // The tag is the lookup key, so a second install on the same activity finds the fragment
        // and adds nothing.
        if (manager.findFragmentByTag("android.arch.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
            manager.beginTransaction().add(new LifecycleReportFragment(), "android.arch.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
            // Runs the commit immediately so the fragment is attached before install returns,
            // instead of on a later pass.
            manager.executePendingTransactions();
        }
    }

    /**
     * An activity that is neither owner type, or whose lifecycle is not a LifecycleRegistry,
     * receives no event.
     */
    private void handleLifecycleEvent(Lifecycle.Event event) {
        Activity activity = this.getActivity();
        if (activity instanceof LifecycleRegistryOwner) {
            ((LifecycleRegistryOwner) activity).getLifecycle().handleLifecycleEvent(event);
        } else if (activity instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) activity).getLifecycle();
            if (lifecycle instanceof LifecycleRegistry) {
                ((LifecycleRegistry) lifecycle).handleLifecycleEvent(event);
            }
        }
    }

    private void dispatchLifecycleEvent(LifecycleCallbacks callbacks) {
        // Calls onCreate on the callbacks when they are present.
        if (callbacks != null)
            callbacks.onCreate();
    }

    private void dispatchOnStart(LifecycleCallbacks callbacks) {
        if (callbacks != null)
            callbacks.onStart();
    }

    private void dispatchOnResume(LifecycleCallbacks callbacks) {
        if (callbacks != null)
            callbacks.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dispatchLifecycleEvent(callbacks);
        handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    /**
     * onDestroy event
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        // Dropped after destroy so the fragment no longer holds the callbacks object.
        callbacks = null;
    }

    /**
     * onPause event
     */
    @Override
    public void onPause() {
        super.onPause();
        handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    /**
     * onResume event
     */
    @Override
    public void onResume() {
        super.onResume();
        dispatchOnResume(callbacks);
        handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    /**
     * onStart event
     */
    @Override
    public void onStart() {
        super.onStart();
        dispatchOnStart(callbacks);
        handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    /**
     * onStop event
     */
    @Override
    public void onStop() {
        super.onStop();
        handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

}
