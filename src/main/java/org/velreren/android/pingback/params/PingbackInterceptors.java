/*
 * Keeps one process-wide list of interceptors and runs every one of them, in the order they were
 * added, on the pingback passed to intercept.
 */
package org.velreren.android.pingback.params;

import org.velreren.android.pingback.Pingback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Changes that every pingback gets just before it is sent.
 */
public class PingbackInterceptors {

    public interface PingbackInterceptor {
        void intercept(Pingback pingback);
    }

    /**
     * Copy-on-write lets add run while intercept is iterating; an interceptor added during a pass
     * joins only the next pass.
     */
    private static final List<PingbackInterceptor> interceptors = new CopyOnWriteArrayList<>();

    public static void add(PingbackInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    public static void intercept(Pingback pingback) {
        for (PingbackInterceptor interceptor : interceptors) {
            interceptor.intercept(pingback);
        }
    }
}
