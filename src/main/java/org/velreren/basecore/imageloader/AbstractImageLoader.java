/*
 * Checks and normalizes image load requests, then hands them to a concrete loader through the
 * abstract doLoadImage and doLoadImageWithLevel methods. loadImage resolves an application context
 * from the caller or the view, may take the URL from the view's tag, and reports bad input to the
 * listener with -1. loadImageWithLevel sends network fetch levels straight to the subclass and
 * routes every other level through loadImage with no view. Static counters and screen metrics are
 * shared by all loader instances.
 */
package org.velreren.basecore.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.facebook.common.logging.FLog;

import org.velreren.basecore.imageloader.core.fetcher.ImageFetcher;

/**
 * 图片加载器的抽象基类
 *
 */
public abstract class AbstractImageLoader {
    /**
     * Shared by every loader. Of these counters, this class only increments totalLoadCount.
     */
    public static volatile long totalRequestCount = 0;
    public static volatile long totalLoadCount = 0;
    public static volatile long totalErrorCount = 0;
    public static DisplayMetrics screenMetrics = Resources.getSystem().getDisplayMetrics();
    String tag = "AbstractImageLoader";
    public ImageConfig config = null;
    public ImageFetcher fetcher;

    /**
     * Each loader starts with a default ImageConfig, which setConfig can replace.
     */
    public AbstractImageLoader(ImageFetcher fetcher) {
        this.config = new ImageConfig();
        this.fetcher = fetcher;
    }

    /**
     * 加载图片
     */
    public void loadImage(Context context, ImageView view, String url, ImageListener imgListener, boolean profile) {
        // Prefers the passed context and falls back to the view's context. Either way the
        // application context is handed on, so ctx stays null only when neither source gives a
        // context.
        Context ctx = null;
        if (context != null) {
            ctx =  context.getApplicationContext();
        } else {
            if (view != null && view.getContext() != null) {
                context = view.getContext();
                ctx = context.getApplicationContext();
            } 
        }

        // An empty URL can come from the view's tag. For example, with url null and tag "a.png",
        // the request loads "a.png". A tag of any other type is ignored.
        if (TextUtils.isEmpty(url) && view != null && (view.getTag() instanceof String)) {
            url = (String) view.getTag();
        }
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        // Bad input throws nothing. The listener, if present, gets error code -1.
        if (ctx == null || TextUtils.isEmpty(url)) {
            FLog.e("AbstractImageLoader", "param context==null or url==null");
            if (imgListener != null) {
                imgListener.onErrorResponse(-1);
            }
        } else {
            // With neither a view nor a listener, nothing could receive the result. The request is
            // dropped without counting it.
            if (view == null && imgListener == null) {
                FLog.e("AbstractImageLoader", "param imageView==null and imgListener==null, abort this request");
                return;
            }
            // Counts only requests that reach doLoadImage.
            totalLoadCount++;
            LoginResultHolder.log("AbstractImageLoader", "total load image count=", Long.valueOf(totalLoadCount));
            doLoadImage(ctx, view, url, imgListener, profile);
        }
    }

    public abstract void doLoadImage(Context context, ImageView view, String url, ImageListener imgListener, boolean profile);

    /**
     * 加载图片
     */
    public void loadImageWithLevel(Context context, String url, ImageListener imgListener, boolean profile, FetchLevel fetchLevel) {
        // Network levels have no view to fill, so they need a listener. On bad input they only
        // log; the listener is not called. They also skip loadImage, so totalLoadCount does not
        // count them.
        if (fetchLevel == FetchLevel.NETWORK_ONLY || fetchLevel == FetchLevel.NETWORK_AND_CACHE) {
            if (context == null || TextUtils.isEmpty(url) || imgListener == null) {
                FLog.e("AbstractImageLoader", "param context==null or url==null or imgListener==null");
            } else {
                doLoadImageWithLevel(context.getApplicationContext(), url, imgListener, profile, fetchLevel);
            }
        } else {
            // All other levels share loadImage's checks and counting with a null view, so a
            // listener is needed for any result.
            loadImage(context, null, url, imgListener, profile);
        }
    }

    public abstract void doLoadImageWithLevel(Context context, String url, ImageListener imgListeners, boolean profile, FetchLevel fetchLevel);

    public abstract void setRequestHandler(ImageRequestHandler handler);

    public void setConfig(ImageConfig config) {
        this.config = config;
    }

    /**
     * No-op here; only subclasses that override it act on it.
     */
    public void setCallback(ImageCallback callback) {

    }

    public void setEnabled(boolean enable) {

    }

    public interface ImageListener {
        /**
         * 加载图片成功
         *
         * @param bitmap 回调获取得到的图片资源
         * @param url    图片的 url
         */
        void onSuccessResponse(Bitmap bitmap, String url);

        /**
         * 加载图片失败
         *
         * @param errorCode 错误码
         */
        void onErrorResponse(int errorCode);
    }

    /**
     * 带错误异常的回调
     */
    public interface ImageMoreInfoListener extends ImageListener {
        /**
         * 获取更多的错误信息
         *
         * @param throwable 加载失败的异常
         */
        void onErrorResponseWithThrowable(Throwable throwable);
    }

    public enum ImageLoaderType {
        LEGACY_LOADER,
        FRESCO_LOADER,
        GLIDE_LOADER;
        /**
         * Lists every constant in declaration order.
         */
        static AbstractImageLoader.ImageLoaderType[] loaderTypes = new AbstractImageLoader.ImageLoaderType[]{LEGACY_LOADER, FRESCO_LOADER, GLIDE_LOADER} ;

    }

    public enum FetchLevel {
        FULL_FETCH,
        DISK_CACHE,
        ENCODED_MEMORY_CACHE,
        BITMAP_MEMORY_CACHE,
        NETWORK_ONLY,
        NETWORK_AND_CACHE;
        static AbstractImageLoader.FetchLevel[] levels = new AbstractImageLoader.FetchLevel[]{FULL_FETCH, DISK_CACHE, ENCODED_MEMORY_CACHE, BITMAP_MEMORY_CACHE, NETWORK_ONLY, NETWORK_AND_CACHE};
    }

    public enum ImageType {
        PNG,
        JPG,
        CIRCLE,
        GIF;
        static AbstractImageLoader.ImageType[] types = new ImageType[]{PNG, JPG, CIRCLE, GIF};
    }

    public interface BitmapProcessor {
        Bitmap process(Bitmap bitmap);
    }

    /**
     * Empty callbacks, so a caller can override just the response it needs.
     */
    public static class SimpleImageListener implements ImageListener {

        @Override
        public void onSuccessResponse(Bitmap bitmap, String url) {
        }

        @Override
        public void onErrorResponse(int errorCode) {
        }
    }
}
