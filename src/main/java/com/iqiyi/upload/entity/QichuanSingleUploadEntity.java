/*
 * Plain string fields for one uploaded file, read from the single-upload response.
 */
package com.iqiyi.upload.entity;

import android.support.annotation.Keep;

/**
 * 上传视频成功后返回的字段
 */
@Keep
public class QichuanSingleUploadEntity {
    public String file_path;
    public String file_id;
    public String share_url;
    public String httpInnerUrl;

}
