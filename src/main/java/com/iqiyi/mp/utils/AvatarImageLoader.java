package com.iqiyi.mp.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Loads avatars into Fresco views, and finds an avatar already in the disk cache.
 */
public class AvatarImageLoader {

    public static void loadImage(SimpleDraweeView view, String url) {
        view.setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }

    /**
     * Loads url, telling listener when it is set or fails; animated images play when autoPlay is
     * set, and a non-null resize decodes the image at that size.
     */
    public static void loadImageWithListener(SimpleDraweeView view, String url, boolean autoPlay,
                                             ControllerListener listener, ResizeOptions resize) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setResizeOptions(resize).build();
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(autoPlay)
                .setControllerListener(listener)
                .setOldController(view.getController())
                .build());
    }

    /** The cached file of url, or null when it is not on disk. */
    public static BinaryResource findCachedImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        ImageRequest request = ImageRequest.fromUri(url);
        return Fresco.getImagePipelineFactory().getMainFileCache()
                .getResource(DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null));
    }
}
