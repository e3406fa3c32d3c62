/*
 * Runtime annotation on a proxied interface telling ProxyResolver which class implements it.
 */
package com.iqiyi.wow;

import com.iqiyi.apmq.adapter.ClassLoaderFactory;
import com.iqiyi.apmq.adapter.DefaultClassLoaderFactory;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * targetClass wins when set. Leaving it as Object makes className, loaded through loaderFactory's
 * class loader, the source, and leaving both at their defaults resolves to Object.
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.TYPE})
public @interface ProxyTarget {
    /**
     * 目标类型
     */
    Class<?> targetClass() default Object.class;

    /**
     * 目标类名
     */
    String className() default "java.lang.Object";

    /**
     * 适配器，允许自定义ClassLoader
     */
    Class<? extends ClassLoaderFactory> loaderFactory() default DefaultClassLoaderFactory.class;
}
