package com.iqiyi.nle_editengine.editengine;

/**
 * Told of an export's start, its progress in percent, and its end with the result.
 */
public interface INLEProgressListener {
    void OnStart();

    void OnProgress(int progress);

    void OnEnd(boolean result);
}
