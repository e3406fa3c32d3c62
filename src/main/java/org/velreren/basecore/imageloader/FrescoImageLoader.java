/*
 * Loads images through a Fresco fetcher, after passing each URL through the optional request
 * handler. A Fresco view loaded without a listener takes the URI directly and skips the fetcher,
 * the error count and the load callback. Every other load tags the view with the URL, fetches a
 * bitmap, and sets it only if the view's tag still matches. It then tells the callback and the
 * caller's listener.
 */
package org.velreren.basecore.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.velreren.basecore.imageloader.core.fetcher.FrescoImageFetcher;

/**
 * Loads images with Fresco. A Fresco view without a listener takes the URI itself (and so gets
 * Fresco's own placeholders and animation); any other view, or a caller that waits for the
 * bitmap, gets the fetched bitmap.
 */
public class FrescoImageLoader extends AbstractImageLoader {

    ImageRequestHandler requestHandler;
    ImageCallback callback;

    public FrescoImageLoader() {
        super(new FrescoImageFetcher());
    }

    /**
     * Gives the handler's answer, or the URL unchanged when no handler is set or it answers null.
     * For example, a handler returning null for "a.jpg" leaves "a.jpg".
     */
    String handle(String url) {
        ImageRequestHandler handler = requestHandler;
        String handled = handler == null ? null : handler.handleUrl(url);
        return handled == null ? url : handled;
    }

    @Override
    public void doLoadImage(Context context, final ImageView view, String url,
                            final ImageListener imgListener, boolean profile) {
        final String target = handle(url);
        if (view instanceof SimpleDraweeView && imgListener == null) {
            // Tagging here too means a bitmap still on its way for an earlier URL of this view no
            // longer matches, and is not set over this one.
            view.setTag(target);
            ((SimpleDraweeView) view).setImageURI(Uri.parse(target));
            return;
        }
        if (view != null) {
            view.setTag(target);
        }
        fetcher.fetch(context, target, config, FetchLevel.FULL_FETCH, new ImageListener() {
            @Override
            public void onSuccessResponse(Bitmap bitmap, String loadedUrl) {
                // A view reused for another URL meanwhile keeps its new image.
                if (view != null && target.equals(view.getTag())) {
                    view.setImageBitmap(bitmap);
                }
                // Runs whether or not the view was stale, so the callback hears of each finished
                // fetch.
                notifyLoaded(target, true);
                if (imgListener != null) {
                    imgListener.onSuccessResponse(bitmap, loadedUrl);
                }
            }

            @Override
            public void onErrorResponse(int errorCode) {
                totalErrorCount++;
                notifyLoaded(target, false);
                if (imgListener != null) {
                    imgListener.onErrorResponse(errorCode);
                }
            }
        });
    }

    @Override
    public void doLoadImageWithLevel(Context context, String url, final ImageListener imgListener,
                                     boolean profile, FetchLevel fetchLevel) {
        final String target = handle(url);
        // There is no view here. The level decides how far the pipeline may go, and both answers
        // go straight to the listener.
        fetcher.fetch(context, target, config, fetchLevel, new ImageListener() {
            @Override
            public void onSuccessResponse(Bitmap bitmap, String loadedUrl) {
                notifyLoaded(target, true);
                imgListener.onSuccessResponse(bitmap, loadedUrl);
            }

            @Override
            public void onErrorResponse(int errorCode) {
                totalErrorCount++;
                notifyLoaded(target, false);
                imgListener.onErrorResponse(errorCode);
            }
        });
    }

    void notifyLoaded(String url, boolean success) {
        ImageCallback cb = callback;
        if (cb != null) {
            cb.onImageLoaded(url, success);
        }
    }

    @Override
    public void setRequestHandler(ImageRequestHandler handler) {
        this.requestHandler = handler;
    }

    @Override
    public void setCallback(ImageCallback callback) {
        this.callback = callback;
    }
}
