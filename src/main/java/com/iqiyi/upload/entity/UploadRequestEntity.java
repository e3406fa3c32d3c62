/*
 * Upload URL and file id returned by the split upload request.
 */
package com.iqiyi.upload.entity;

import android.support.annotation.Keep;

@Keep
public class UploadRequestEntity {
    public String upload_url;
    public String file_id;

}
