package com.iqiyi.paopao.middlecommon.components.photoselector.util;

/**
 * Path helpers of the photo selector.
 */
public class PathUtils {

    /** The folder part of path, without the last separator; "" for a bare file name. */
    public static String getDirectory(String path) {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? "" : path.substring(0, slash);
    }
}
