package org.teldetix.android.widgets.nested.listener;

/**
 * Hears a NestedLayout's scroll states and scrolled distances.
 */
public abstract class NestedListener {
    public void onStateChanged(@State int state) {
    }

    public void onScrolled(int dx, int dy) {
    }
}
