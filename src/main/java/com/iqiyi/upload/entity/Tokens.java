/*
 * Pair of token strings; QichuanTokenV2EntityWrapper needs both of them non-empty to succeed.
 */
package com.iqiyi.upload.entity;

import android.support.annotation.Keep;

@Keep
public class Tokens {
    public String image;
    public String video;
}
