/*
 * Single-method callback that receives progress updates as a double.
 */
package com.iqiyi.wow;

public interface ProgressListener {
    void onProgress(double progress);
}
