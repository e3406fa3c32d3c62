/*
 * Type annotation kept at run time whose single value names an InstanceFactory subclass for
 * reflection to read.
 */
package com.iqiyi.apmq.anno;

import com.iqiyi.wow.InstanceFactory;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Instance {

    Class<? extends InstanceFactory> value();

}
