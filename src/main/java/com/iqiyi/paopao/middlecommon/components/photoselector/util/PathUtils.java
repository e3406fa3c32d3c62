package com.iqiyi.paopao.middlecommon.components.photoselector.util;

import com.iqiyi.paopao.middlecommon.components.photoselector.entity.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Path helpers of the photo selector.
 */
public class PathUtils {

    /** The folder part of path, without the last separator; "" for a bare file name. */
    public static String getDirectory(String path) {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? "" : path.substring(0, slash);
    }

    /** A photo for each path, in the order of paths: the one of infos with that path, else a new one. */
    public static List<PhotoInfo> toPhotoInfos(List<PhotoInfo> infos, ArrayList<String> paths) {
        List<PhotoInfo> result = new ArrayList<>();
        if (paths == null) {
            return result;
        }
        for (String path : paths) {
            PhotoInfo info = null;
            for (PhotoInfo known : infos) {
                if (path.equals(known.getPath())) {
                    info = known;
                }
            }
            if (info == null) {
                info = new PhotoInfo();
                info.setPath(path);
            }
            result.add(info);
        }
        return result;
    }

    /** The paths of infos, in their order. */
    public static ArrayList<String> toPaths(List<PhotoInfo> infos, ArrayList<String> paths) {
        ArrayList<String> result = new ArrayList<>();
        for (PhotoInfo info : infos) {
            result.add(info.getPath());
        }
        return result;
    }
}
