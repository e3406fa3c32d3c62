/*
 * Holds a Tokens object in a tokens field, with no response envelope around it.
 */
package com.iqiyi.upload.entity;

import android.support.annotation.Keep;

@Keep
public class QichuanTokenV2Entity {
    public Tokens tokens;


}
