package com.iqiyi.wow;

/**
 * How a pingback leaves the queue: BATCH sends it together with the others gathered by then.
 */
public enum BatchType {
    BATCH
}
