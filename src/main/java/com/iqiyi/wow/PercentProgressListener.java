package com.iqiyi.wow;

/**
 * Takes progress as a whole percent, worked out as bytes written times 100 divided by the total
 * length.
 */
public interface PercentProgressListener {

    /**
     * @param p percent
     */
    void onProgress(int p);
}
