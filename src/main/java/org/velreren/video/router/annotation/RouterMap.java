package org.velreren.video.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an activity as a route target: {@code value} holds its "iqiyi://router/..." urls,
 * {@code registry} its "bizId_subId" registry keys.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RouterMap {
    String[] value() default {};

    String[] registry() default {};
}
