/*
 * Picks which address to show for a GalleryItem by asking Fresco's disk caches which candidate is
 * already stored there.
 */
package com.iqiyi.wow;

import android.net.Uri;

import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;

public class ImageCacheUtils {

    /**
     * 优先返回已缓存的地址：imageUrl > title > subtitle，均未缓存时返回 url
     */
    public static String resolveImageUrl(GalleryItem item) {
        if (item == null) {
            // A null item yields an empty string, not null.
            return "";
        }
        String url = item.getUrl();
        String title = item.getTitle();
        String subtitle = item.getSubtitle();
        String imageUrl = item.getImageUrl();
        String fixImageUrl = imageUrl;
        // Title and subtitle are tried as image addresses too. When none is cached, url is
        // returned whether or not it is cached itself.
        if (!isCached(fixImageUrl)) {
            if (isCached(title)) {
                fixImageUrl = title;
            } else if (isCached(subtitle)) {
                fixImageUrl = subtitle;
            } else {
                fixImageUrl = url;
            }
        }
        return fixImageUrl;
    }
    public static boolean isCached(String url) {

        if (url == null) {
            return false;
        }

        Uri uri = Uri.parse(url);
        ImageRequest imageRequest = ImageRequest.fromUri(uri);
        // The key comes from the encoded-image key factory so that it matches how fetched bytes
        // are stored on disk, and no memory cache is consulted.
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);

        // The main disk cache is checked first and then the small-image cache, and a hit in either
        // counts.
        boolean isCached = ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey);
        if (isCached) {
            return true;
        }

        isCached = ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(cacheKey);
        if (isCached) {
            return true;
        }
        return false;
    }
}
