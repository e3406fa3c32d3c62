package org.teldetix.datareact;

import android.arch.lifecycle.LifecycleOwner;

/**
 * A screen whose observers on {@link DataReact} live as long as it does.
 */
public interface DataReactOwner extends LifecycleOwner {
}
