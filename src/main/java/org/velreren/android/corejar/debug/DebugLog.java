package org.velreren.android.corejar.debug;

/**
 * The base layer's log under the name that older callers use; see {@link CoreLog}.
 */
public class DebugLog extends CoreLog {
}
