package com.iqiyi.apmq.anno;

import com.iqiyi.apmq.codec.MQContentAdapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the adapter that writes a payload type, a parameter or a method's result into a parcel.
 * A payload type's subclasses are written by the same adapter.
 */
@Inherited
@Target({ElementType.TYPE, ElementType.PARAMETER, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface PayloadAdapter {
    Class<? extends MQContentAdapter> value();
}
