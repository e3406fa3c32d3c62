package com.iqiyi.wow;

/**
 * A player core as PlayerCoreFactory hands it out.
 */
public interface PlayerListener {
    void release();
}
