package org.velreren.annotation.module;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the static method that hands out a module's instance; {@link #value()} tells whether it is
 * to be called lazily, {@link #registerSubscriber()} whether the instance subscribes to events.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface SingletonMethod {
    boolean value();

    boolean registerSubscriber() default false;
}
