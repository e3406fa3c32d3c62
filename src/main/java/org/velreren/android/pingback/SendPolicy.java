/*
 * Groups three source-only marker annotations, Timing, Merge and Method, that Pingback places on
 * its timing-policy, merge-policy and request-method int values; they have no members and are
 * dropped at compile time.
 */
package org.velreren.android.pingback;

import android.support.annotation.RestrictTo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Policies for pingback sending
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SendPolicy {

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @Retention(RetentionPolicy.SOURCE)
    public @interface Timing {
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @Retention(RetentionPolicy.SOURCE)
    public @interface Merge {
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @Retention(RetentionPolicy.SOURCE)
    public @interface Method {
    }
}
