package org.velreren.android.corejar.log;

/**
 * The same log under the name that the newer code imports; see
 * {@link org.velreren.android.corejar.debug.CoreLog}.
 */
public class CoreLog extends org.velreren.android.corejar.debug.CoreLog {
}
