/*
 * Marker annotation for methods, kept in class files but not visible through runtime reflection.
 */
package com.velreren.video.bootmonitor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Entrance {
}
