package com.iqiyi.gpufilter;

/**
 * The camera's colour filters; FilterUtil gives the effect node each one renders with.
 */
public enum CameraFilter {
    FILTER_PORTRAIT_NORMAL,
    FILTER_PORTRAIT_PS_CAMERARAW
}
