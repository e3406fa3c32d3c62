package org.velreren.android.pingback.params;

import org.velreren.android.pingback.Pingback;

/**
 * The parameters that every pingback to one url carries.
 */
public interface PingbackCommonParams {
    void apply(Pingback pingback);
}
