/*
 * Runtime annotation for a type or method that picks a host through an integer key and a
 * HostProvider class.
 */
package com.iqiyi.lib.network.rxmethod.annotations;

import com.iqiyi.lib.network.rxmethod.HostProvider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 配置方法的域名
 * 配置域名的方式，可以有方法单独配置，也可以有方法所在的类统一配置
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Host {

    int hostKey();

    Class<? extends HostProvider> hostProvider();

    // Callers that omit paramProvider get 2.
    int paramProvider() default 2;
}
