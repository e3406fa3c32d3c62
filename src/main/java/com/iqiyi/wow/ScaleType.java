package com.iqiyi.wow;

/** How ImageResizer fits the source frames into the output size. */
public enum ScaleType {
    PRESERVE_ASPECT_FIT
}
