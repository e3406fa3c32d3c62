/*
 * Holds only the CoreType marker annotation, which is kept in source and dropped at compile time.
 */
package com.iqiyi.video.qyplayersdk.model.contants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PlayerCoreType {

    @Retention(RetentionPolicy.SOURCE)
    public @interface CoreType {
    }

}
