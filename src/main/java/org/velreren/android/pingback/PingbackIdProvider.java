package org.velreren.android.pingback;

/**
 * The session that a pingback goes with when it names none.
 */
class PingbackIdProvider {

    static final String DEFAULT_ID = "default";

    static String getId() {
        return DEFAULT_ID;
    }
}
