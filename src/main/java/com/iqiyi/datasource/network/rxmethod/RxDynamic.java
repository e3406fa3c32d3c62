/*
 * Holder for a log tag and a marker annotation whose constant strings name three function kinds.
 */
package com.iqiyi.datasource.network.rxmethod;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RxDynamic {

    static String logTag = "RxDynamic";

    /**
     * Class retention keeps the annotation in class files but hides it from reflection at run
     * time.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface Function {
        String channel = "channel";
        String penetrate = "penetrate";
        String feature = "feature";
    }

}
