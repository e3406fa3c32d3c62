/*
 * Method annotation kept at run time, whose single value names an InvokeErrorAdapter class for
 * reflection to read.
 */
package com.iqiyi.apmq.anno;

import com.iqiyi.wow.InvokeErrorAdapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface DefaultResult {
    Class<InvokeErrorAdapter> value();
}
