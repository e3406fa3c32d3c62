/*
 * Turns image entities into cover URLs, taking each entity's urlHq and falling back to url, and
 * picks the first URL for a single cover.
 */
package com.iqiyi.wow;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import venus.ImageEntity;

public class CoverUrlHelper {
    /**
     * The list must not be null, because getCoverUrls iterates it directly. When no entity has a
     * non-empty URL, the result is "".
     */
    public static String getFirstCoverUrl(List<ImageEntity> coverList) {
        List<String> coverUrls = getCoverUrls(coverList);

        if (coverUrls != null && coverUrls.size() > 0) {
            return coverUrls.get(0);
        }

        return "";
    }

    public static List<String> getCoverUrls(List<ImageEntity> imageEntities) {
        List<String> coverUrls = new ArrayList<>();

        // An entity whose URLs are both empty is skipped, so the result can be shorter than the
        // input and its indexes need not match the input's.
        for (ImageEntity entity : imageEntities) {
            if (!TextUtils.isEmpty(entity.urlHq)) {
                coverUrls.add(entity.urlHq);
            }
            else if (!TextUtils.isEmpty(entity.url)) {
                coverUrls.add(entity.url);
            }
        }

        return coverUrls;
    }
}
