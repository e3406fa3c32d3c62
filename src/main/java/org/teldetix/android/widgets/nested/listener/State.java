package org.teldetix.android.widgets.nested.listener;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The scroll states a NestedLayout reports: a nested scroll starts, scrolls, flings, stops.
 */
@IntDef({State.START, State.SCROLLING, State.FLING, State.STOP})
@Retention(RetentionPolicy.SOURCE)
public @interface State {
    int START = 1;
    int SCROLLING = 2;
    int FLING = 3;
    int STOP = 4;
}
