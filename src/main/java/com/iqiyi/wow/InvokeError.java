/*
 * Runtime annotation on an interface method naming an adapter; ProxyResolver returns that
 * adapter's get() when the remote call fails.
 */
package com.iqiyi.wow;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * APMQ调用失败后的默认返回值
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.METHOD})
public @interface InvokeError {
    Class<? extends InvokeErrorAdapter> adapterClass();
}
