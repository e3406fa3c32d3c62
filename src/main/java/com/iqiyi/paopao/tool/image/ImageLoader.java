package com.iqiyi.paopao.tool.image;

import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.DraweeView;

/**
 * The community modules' image loading, through the base layer's loader and Fresco.
 */
public class ImageLoader {

    public static void loadImage(ImageView view, String url) {
        org.velreren.basecore.imageloader.ImageLoader.loadImage(view.getContext(), url, view, null, false);
    }

    /** Loads the url into the view, playing an animated image by itself when autoPlay is set. */
    public static void loadImageWithOption(DraweeView view, String url, boolean autoPlay) {
        view.setController(Fresco.newDraweeControllerBuilder().setOldController(view.getController())
                .setUri(url).setAutoPlayAnimations(autoPlay).build());
    }
}
