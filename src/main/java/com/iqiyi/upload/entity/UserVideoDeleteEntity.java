/*
 * Carries a single result string field and nothing else.
 */
package com.iqiyi.upload.entity;

import android.support.annotation.Keep;

@Keep
public class UserVideoDeleteEntity {
    public String result;
}
