/*
 * Declares an empty annotation, kept only in source, for marking int values as pause levels.
 */
package org.velreren.basecard.common.video.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CardVideoPauseAction {
    @Retention(RetentionPolicy.SOURCE)
    public @interface CardVideoPauseLevel {

    }

}
