/*
 * Holds the Trigger marker annotation, which is kept only in source and restricted to the library
 * group.
 */
package org.velreren.android.pingback;

import android.support.annotation.RestrictTo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class PbTrigger {

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @Retention(RetentionPolicy.SOURCE)
    public @interface Trigger {
    }
}
