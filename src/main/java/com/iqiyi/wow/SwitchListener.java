/*
 * Callback for changes to an enabled flag and to a seeking state.
 */
package com.iqiyi.wow;

public interface SwitchListener {
    void onEnabledChanged(boolean enabled);

    void onSeekingChanged(boolean isSeeking);
}
