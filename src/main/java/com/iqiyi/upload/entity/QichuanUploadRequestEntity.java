/*
 * Upload-request response envelope whose data is an UploadRequestEntity holding an upload URL and
 * a file id.
 */
package com.iqiyi.upload.entity;

import android.support.annotation.Keep;

@Keep
public class QichuanUploadRequestEntity extends BaseUploadDataBean<UploadRequestEntity> {

}
