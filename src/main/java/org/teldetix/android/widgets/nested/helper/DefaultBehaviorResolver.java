package org.teldetix.android.widgets.nested.helper;

import android.view.View;

import org.teldetix.android.widgets.nested.behavior.Behavior;

/**
 * A child named with no behavior is placed and measured by the layout alone.
 */
public class DefaultBehaviorResolver implements BehaviorResolver {
    @Override
    public Behavior resolve(View view) {
        return new Behavior();
    }
}
