package com.iqiyi.gpufilter;

/**
 * Told by the filter engine how the virtual dresser (face-driven effect) is going.
 */
public interface IVirtualDresserListener {
    void onVdFaceDetectedResult(int level);

    void onVdFinished();

    void onVdError(int errorCode);
}
