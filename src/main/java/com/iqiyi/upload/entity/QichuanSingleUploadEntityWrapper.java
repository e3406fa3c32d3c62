/*
 * Binds the shared upload response envelope's data to a QichuanSingleUploadEntity.
 */
package com.iqiyi.upload.entity;

import android.support.annotation.Keep;

@Keep
public class QichuanSingleUploadEntityWrapper extends BaseUploadDataBean<QichuanSingleUploadEntity> {
}
