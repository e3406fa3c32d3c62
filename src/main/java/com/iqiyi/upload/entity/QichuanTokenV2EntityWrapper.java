/*
 * Token response that counts as successful only when data is present and both its image and video
 * tokens are non-empty; the response code is not checked.
 */
package com.iqiyi.upload.entity;

import android.support.annotation.Keep;
import android.text.TextUtils;

@Keep
public class QichuanTokenV2EntityWrapper extends BaseUploadDataBean<Tokens> {
    @Override
    public boolean _success() {
        return !(data == null || TextUtils.isEmpty(data.image) || TextUtils.isEmpty(data.video));
    }
}
