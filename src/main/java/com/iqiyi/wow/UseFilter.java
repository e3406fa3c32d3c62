/*
 * Runtime-visible method annotation naming a ResultFilter implementation, readable through
 * reflection.
 */
package com.iqiyi.wow;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface UseFilter {

    Class<? extends ResultFilter> filter();
}
