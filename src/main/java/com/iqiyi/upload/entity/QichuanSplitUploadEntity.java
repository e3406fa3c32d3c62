/*
 * Fields read from a chunk upload response, on top of the untyped response envelope.
 */
package com.iqiyi.upload.entity;

import android.support.annotation.Keep;

@Keep
public class QichuanSplitUploadEntity extends BaseUploadDataBean {
    public String file_id;
    public String range_md5;
    public int file_range_accepted;
}
