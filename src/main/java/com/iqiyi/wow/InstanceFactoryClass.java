/*
 * Runtime annotation on an implementation class naming an InstanceFactory. ProxyResolver
 * instantiates that factory and uses its create() instead of constructing the class directly.
 */
package com.iqiyi.wow;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注InstanceFactory到类型上
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.TYPE})
public @interface InstanceFactoryClass {
    Class<? extends InstanceFactory> factoryClass();
}
