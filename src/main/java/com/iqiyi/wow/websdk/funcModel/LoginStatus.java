/*
 * Integer codes for a login result; CLASS retention keeps the annotation in class files but not
 * for reflection at runtime.
 */
package com.iqiyi.wow.websdk.funcModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface LoginStatus {

    int SUCC = 1;
    int SUCC_ED = 0;
    int FAIL = -1;
}
