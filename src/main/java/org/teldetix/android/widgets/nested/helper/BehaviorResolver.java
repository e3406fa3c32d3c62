package org.teldetix.android.widgets.nested.helper;

import android.view.View;

import org.teldetix.android.widgets.nested.behavior.Behavior;

/**
 * Gives a behavior to a child that has none from its attributes; never null.
 */
public interface BehaviorResolver {
    Behavior resolve(View view);
}
