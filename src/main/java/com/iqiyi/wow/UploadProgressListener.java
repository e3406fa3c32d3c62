/*
 * Callback that receives upload progress as a whole-number percentage.
 */
package com.iqiyi.wow;

public interface UploadProgressListener {
    /**
     * @param progress 上传进度百分比（数字范围：0~100）
     */
    public void onProgress(int progress);
}
