package org.teldetix.datareact;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

/**
 * A screen (also a plain Activity) whose {@link DataReact} observers live as long as it does,
 * through the lifecycle it keeps (a {@link DataReactLifecycleRegistry}).
 */
public interface DataReactLifecycleOwner extends LifecycleOwner {
    Lifecycle getSupportLifecycle();
}
