/*
 * Method marker annotation stored in class files only; reflection cannot read it at runtime.
 */
package com.velreren.video.bootmonitor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Trace {
}
