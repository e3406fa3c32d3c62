package com.iqiyi.wow;

public class StateHolder {

    /**
     * Starts at -1. Volatile, so a write is seen by other threads.
     */
    public static volatile int publicLastOperation=-1;

    /** The full-screen height last measured for the capture pages, -1 until read. */
    public static int cachedValue = -1;
}
