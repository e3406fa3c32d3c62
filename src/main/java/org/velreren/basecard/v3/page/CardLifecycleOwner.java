package org.velreren.basecard.v3.page;

import android.arch.lifecycle.LifecycleOwner;

/** A card page whose lifecycle its activity follows. */
public interface CardLifecycleOwner extends LifecycleOwner {
}
