package com.iqiyi.wow;

public class StateHolder {

    /**
     * Starts at -1. Volatile, so a write is seen by other threads.
     */
    public static volatile int publicLastOperation=-1;
}
