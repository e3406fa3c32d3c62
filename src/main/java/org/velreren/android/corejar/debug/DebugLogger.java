package org.velreren.android.corejar.debug;

/**
 * The base layer's log under the name that the UI helpers use; see {@link CoreLog}.
 */
public class DebugLogger extends CoreLog {

    public static boolean isDebugEnabled() {
        return isDebug();
    }
}
