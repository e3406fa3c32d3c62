/*
 * Runtime-retained method annotation naming the function a method subscribes to; funcName defaults
 * to "commonJSBridge" when omitted.
 */
package com.iqiyi.jsbridgecore.subscribefunc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SubscribeFunc {
    String funcName() default "commonJSBridge";
}
