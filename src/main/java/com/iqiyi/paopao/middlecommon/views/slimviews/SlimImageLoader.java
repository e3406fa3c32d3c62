package com.iqiyi.paopao.middlecommon.views.slimviews;

import android.widget.ImageView;

import org.velreren.basecore.imageloader.ImageLoader;

/**
 * Loads an image url into a plain image view through the app's image pipeline.
 */
public class SlimImageLoader {

    public static void load(ImageView view, String url) {
        ImageLoader.loadImage(view.getContext(), url, view, null, false);
    }
}
