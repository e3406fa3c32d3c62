/*
 * Holds two marker annotations with source retention, so they only serve compile-time checks and
 * are absent from compiled classes.
 */
package org.velreren.basecard.common.exception;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CardExceptionConstants {

    @Retention(RetentionPolicy.SOURCE)
    public @interface CSSTagDef {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CardTagDef {
    }
}
