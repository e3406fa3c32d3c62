/*
 * Integer result codes for call responses: error -1, failure 0, success 1.
 */
package com.iqiyi.jsbridgecore.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface CallResponseCode {
    int ERROR = -1;
    int FAIL = 0;
    int SUCC = 1;
}
