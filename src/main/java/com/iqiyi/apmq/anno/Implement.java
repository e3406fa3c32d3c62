/*
 * Type annotation kept at run time that names a target as a Class or a class name, along with a
 * ClassLoaderFactory class that defaults to DefaultClassLoaderFactory.
 */
package com.iqiyi.apmq.anno;

import com.iqiyi.apmq.adapter.ClassLoaderFactory;
import com.iqiyi.apmq.adapter.DefaultClassLoaderFactory;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Implement {

    Class<?> type() default Object.class;
    String className() default "java.lang.Object";
    Class<? extends ClassLoaderFactory> classLoaderFactory() default DefaultClassLoaderFactory.class;

}
