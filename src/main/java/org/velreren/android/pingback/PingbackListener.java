package org.velreren.android.pingback;

/**
 * Marks what takes part in a pingback's sending.
 */
public interface PingbackListener {
}
