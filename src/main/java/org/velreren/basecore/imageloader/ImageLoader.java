package org.velreren.basecore.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * The app's image loading, through one {@link FrescoImageLoader}. A view loaded without a URL
 * takes the URL set as its tag.
 */
public class ImageLoader {

    static final AbstractImageLoader loader = new FrescoImageLoader();

    public static class SimpleImageListener extends AbstractImageLoader.SimpleImageListener {
    }

    public static void initFresco(Context context) {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context.getApplicationContext());
        }
    }

    public static void loadImage(ImageView view) {
        loadImage(view, null);
    }

    public static void loadImage(ImageView view, AbstractImageLoader.ImageListener listener) {
        if (view != null) {
            loader.loadImage(view.getContext(), view, null, listener, false);
        }
    }

    public static void loadImage(Context context, String url, ImageView view,
                                 AbstractImageLoader.ImageListener listener, boolean profile) {
        loader.loadImage(context, view, url, listener, profile);
    }

    public static void loadImage(Context context, String url, AbstractImageLoader.ImageListener listener,
                                 boolean profile) {
        loader.loadImage(context, null, url, listener, profile);
    }

    /** Holds back (true) or lets go (false) the pipeline's work, for example while a list flings. */
    public static void setPauseWork(boolean pause) {
        if (!Fresco.hasBeenInitialized()) {
            return;
        }
        if (pause) {
            Fresco.getImagePipeline().pause();
        } else {
            Fresco.getImagePipeline().resume();
        }
    }
}
