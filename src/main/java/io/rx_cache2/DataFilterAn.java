/*
 * Defines a method annotation, kept at runtime for reflection, that carries one Class value.
 */
package io.rx_cache2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface DataFilterAn {
    Class<? extends Object> value();
}
