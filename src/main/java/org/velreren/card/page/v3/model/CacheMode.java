/*
 * Source-retained int constants for cache modes, numbered 0 (DEFAULT) to 3 (NONE).
 */
package org.velreren.card.page.v3.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CacheMode {
    int DEFAULT = 0;

    int DISK = 1;

    int MEMORY = 2;

    int NONE = 3;
}
