/*
 * Lists the allowed int values for a login status. With @IntDef and CLASS retention, lint can
 * check annotated ints while the annotation is not kept at run time.
 */
package com.iqiyi.wow.jsbridge.funcModel;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
@IntDef({LoginStatus.SUCC_ED, LoginStatus.SUCC, LoginStatus.FAIL})
public @interface LoginStatus {
    public static final int SUCC_ED = 0;
    public static final int SUCC = 1;
    public static final int FAIL = -1;
}
