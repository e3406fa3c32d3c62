/*
 * Token response that counts as successful only when code equals "A00000" and the string data is
 * non-null.
 */
package com.iqiyi.upload.entity;

import android.support.annotation.Keep;

@Keep
public class QichuanTokenEntity extends BaseUploadDataBean<String> {


    @Override
    public boolean _success() {
        return !(code == null || !code.equals("A00000") || data == null);
    }
}
