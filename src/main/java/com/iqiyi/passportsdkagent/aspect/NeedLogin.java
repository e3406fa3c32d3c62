package com.iqiyi.passportsdkagent.aspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that runs only for a signed-in user: LoginApsect asks an anonymous user to sign in
 * first and runs the method after the sign-in.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NeedLogin {
    /** Where the login is asked from. */
    int value() default 0;

    /** The seat of the click pingback. */
    String rseat() default "";

    /** The title of the login dialog. */
    String strTitle() default "";
}
