/*
 * Shows one gallery image in a pager page with gesture zoom, taking it from Fresco's disk caches
 * or a network fetch. bind resets state and calls updateImage, which chooses loadPreferredSource
 * or reloadImage from the item's visible flag. Those hand off to loadImageAsync on the io
 * scheduler, decodeLocalFile on the calling thread, or fetchFromNetwork. Each path ends in
 * showBitmap or showError, which post an ImageSetter that applies the result and calls markVisible
 * or markHidden. Async work keeps the item it started for and drops its result once the holder is
 * rebound.
 */
package com.iqiyi.wow;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.iqiyi.App;
import com.iqiyi.comment.ui.SmoothImageHelper;
import com.iqiyi.libraries.utils.ViewUtil;
import com.iqiyi.paopao.tool.uitls.PPScreenUtils;

import java.io.File;
import java.lang.ref.WeakReference;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

/**
 * Pager page that shows one GalleryItem image with pinch, pan and double-tap zoom. It loads from
 * the Fresco disk caches first and falls back to the network.
 */
public class ZoomImageHolder extends ImageHolderBase {
    /**
     * Set to 1 by markVisible and 2 by markHidden.
     */
    int visibilityState;
    /**
     * 0 after bind or while the body url loads online, 1 for a disk read, 2 for a network fetch, 3
     * when offline with nothing cached, 4 after markVisible. Pager binding and the zoom-in
     * decision branch on it.
     */
    int loadState;
    boolean loading;
    OnLoadedListener listener;
    ViewGroup itemLayout;
    SmoothImageView imageView;
    ViewPager viewPager;
    View progressView;
    /**
     * Currently bound item; every async callback and ImageSetter compares its captured owner
     * against this to discard stale results.
     */
    GalleryItem item;
    /**
     * Latest Fresco request, replaced on each fetchFromNetwork call and closed by its subscriber.
     */
    DataSource<CloseableReference<CloseableImage>> dataSource;
    ImageSetter pendingSetter;
    int imageHeight;

    public ZoomImageHolder(@NonNull View itemView, ViewPager viewPager) {
        super(itemView);
        itemLayout = (ViewGroup) itemView.findViewById(com.iqiyi.comment.R.id.image_item_layout);
        progressView = itemView.findViewById(com.iqiyi.comment.R.id.media_load_progress);
        this.imageView = (SmoothImageView) itemView.findViewById(com.iqiyi.comment.R.id.view_pager_gesture_imageview);
        this.viewPager = viewPager;
    }

    /**
     * Checks Fresco's main disk cache first, then the small-image cache, under
     * DefaultCacheKeyFactory's encoded key. Returns null for a null key, when no key is built,
     * when neither cache holds it, or when the resource is null.
     */
    public static File getCachedFile(String key) {
        if (key == null) return null;

        ImageRequest imageRequest = ImageRequest.fromUri(Uri.parse(key));
        File returnFile = null;
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);
        if (cacheKey == null) {
            return null;
        }
        BinaryResource resource;

        if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
            resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
            if (resource == null) {
                return null;
            }
            returnFile = ((FileBinaryResource) resource).getFile();

        } else if (ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(cacheKey)) {
            resource = ImagePipelineFactory.getInstance().getSmallImageFileCache().getResource(cacheKey);
            if (resource == null) {
                return null;
            }
            returnFile = ((FileBinaryResource) resource).getFile();
        }

        return returnFile;
    }


    /**
     * Runs on every bind, restoring the INSIDE fit and centred gravity that updateScaleMode may
     * have changed for the previous image.
     */
    void setupImageView() {
        imageView.getGestureController()
                .getSettings()
                .setMaxZoom(4.f)
                .setPanEnabled(true)
                .setZoomEnabled(true)
                .setDoubleTapEnabled(true)
                .setOverscrollDistance(0.0F, 0.0F)
                .setFitMethod(GestureSettings.FitMode.INSIDE)
                .setOverzoomFactor(2.f)
                .setFillViewport(false)
                .setGravity(Gravity.CENTER)
        ;
        imageView.getGestureController().bindViewPager(viewPager);
        imageView.setOnTransformListener(stateListener);
    }

    /**
     * Integer division: a 1000x4000 bitmap gives 4 > 3 and becomes long mode, fitted to width and
     * pinned to the top, while 1000x3500 gives 3 and keeps the default fit. longMode is written on
     * each call, so it does not carry over between images.
     */
    void updateScaleMode(int width, int height) {
        imageHeight = height;
        GestureSettings settings = null;
        boolean isLongMode = false;

        if (height / width > 3) {
            isLongMode = true;
            settings = imageView.getGestureController().getSettings().setFitMethod(GestureSettings.FitMode.HORIZONTAL).setGravity(Gravity.TOP);
        } else if (width / height > 3) {
            settings = imageView.getGestureController().getSettings().setFitMethod(GestureSettings.FitMode.VERTICAL).setGravity(Gravity.LEFT);
        } else {
            settings = imageView.getGestureController().getSettings();
        }
        settings.setLongMode(isLongMode);
    }

    /**
     * item.visible becomes the setter's fromCache flag, which decides the zoom-in and the
     * OnLoadedListener callback.
     */
    void showBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            showError();
        } else {
            updateScaleMode(bitmap.getWidth(), bitmap.getHeight());
            pendingSetter = new ImageSetter(imageView, bitmap, item != null && item.visible);
            // The setter runs on ScrollTaskScheduler.handler after 100 ms, not on the thread that
            // decoded.
            ScrollTaskScheduler.handler.postDelayed(pendingSetter, 100);
        }
    }

    public void setGestureListener(@Nullable GestureController.OnGestureListener listener) {
        imageView.getGestureController().setOnGestureListener(listener);
    }

    @Override
    public void bind(GalleryItem data, int relative_position) {
        // Rebinding the same item returns at once, so a load in progress is not restarted.
        if (data == this.item) return;
        if (this.item != null && data != this.item) {
            // Drops the previous item's image so it does not show while the new one loads.
            imageView.setImageDrawable(null);
        }
        this.item = data;
        loadState = 0;
        if (this.item == null || !this.item.visible) {
            ViewUtil.setVisibility(progressView, View.VISIBLE);
        }
        setupImageView();
        updateImage();
    }

    /**
     * Decodes on the calling thread. If the first decode returns null, it retries once at half
     * size.
     */
    void decodeLocalFile(String localFile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localFile, options);
        // Halves each side when the file has over twice the screen's pixel count: on a 1080x1920
        // screen the limit is 4,147,200, so a 3000x2000 file decodes at 1500x1000.
        if ((options.outWidth * options.outHeight) > 2 * (PPScreenUtils.getScreenWidth(App.get()) * PPScreenUtils.getScreenHeight(App.get()))) {
            options.inSampleSize = 2;
        }
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(localFile, options);
        if (bitmap != null) {
            showBitmap(bitmap);
        } else {
            options.inSampleSize = 2;
            bitmap = BitmapFactory.decodeFile(localFile, options);
            showBitmap(bitmap);
        }
    }

    /**
     * Visible items go to reloadImage, which can also use the body url or a type 4 local path; the
     * rest go to loadPreferredSource.
     */
    void updateImage() {
        if (item == null) return;
        if (!item.visible) {
            loadPreferredSource();
        } else {
            reloadImage();
        }
    }

    /**
     * Cache lookup and decoding run on the RxJava io scheduler with the same sampling rule as
     * decodeLocalFile. The bound item is rechecked after the lookup and after each decode, so a
     * rebind discards the work. A url missing from disk falls back to the network when connected,
     * else to showError.
     */
    void loadImageAsync(final String url) {
        if (TextUtils.isEmpty(url)) return;
        final GalleryItem owner = item;
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                File cachedFile = getCachedFile(url);
                if (owner != item) return;
                if (cachedFile != null && cachedFile.exists()) {
                    String localFile = cachedFile.getAbsolutePath();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(localFile, options);
                    if ((options.outWidth * options.outHeight) > 2 * (PPScreenUtils.getScreenWidth(App.get()) * PPScreenUtils.getScreenHeight(App.get()))) {
                        options.inSampleSize = 2;
                    }

                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bitmap = BitmapFactory.decodeFile(localFile, options);
                    if (owner != item) return;
                    if (bitmap != null) {
                        showBitmap(bitmap);
                    } else {
                        options.inSampleSize = 2;
                        bitmap = BitmapFactory.decodeFile(localFile, options);
                        if (owner == item) showBitmap(bitmap);
                    }
                } else if (NetworkMonitor.isConnected()) {
                    fetchFromNetwork(url);
                } else {
                    showError();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Order: resolved url on disk, then body url on disk only when offline, then a network fetch
     * of the resolved url. So online with only the body url cached, the resolved url is
     * downloaded.
     */
    void loadPreferredSource() {
        String big_holder = ImageCacheUtils.resolveImageUrl(item);
        String fullscreen_url = item.getBody();

        if (ImageCacheUtils.isCached(big_holder)) {
            loadState = 1;
            loadImageAsync(big_holder);
        } else if (!TextUtils.isEmpty(fullscreen_url) && ImageCacheUtils.isCached(fullscreen_url) && !NetworkMonitor.isConnected()) {
            loadState = 1;
            loadImageAsync(fullscreen_url);
        } else if (NetworkMonitor.isConnected()) {
            loadState = 2;
            fetchFromNetwork(big_holder);
        } else {
            loadState = 3;
            showError();
        }
    }

    void reloadImage() {
        String url = item.getBody();
        String holder = ImageCacheUtils.resolveImageUrl(item);
        // The inner chain prefers a cached resolved url, then decodes type 4 items' resolved url
        // on this thread. When online it loads the body url asynchronously with anim type 3, and
        // when offline it decodes the cached body url directly.
        if (ImageCacheUtils.isCached(url) || ImageCacheUtils.isCached(holder) || item.getType() == 4) {
            if (ImageCacheUtils.isCached(holder)) {
                loadState = 1;
                imageView.setImageAnimType(1);
                loadImageAsync(holder);
            } else if (item.getType() == 4) {
                loadState = 1;
                imageView.setImageAnimType(1);
                decodeLocalFile(holder);
            } else if (NetworkMonitor.isConnected()) {
                loadState = 0;
                imageView.setImageAnimType(3);
                loadImageAsync(url);
            } else if (ImageCacheUtils.isCached(url)) {
                loadState = 1;
                imageView.setImageAnimType(1);
                decodeLocalFile(url);
            } else {
                showError();
            }
        } else {
            // Nothing is cached here. Online, the call continues to loadPreferredSource, which
            // reaches its network branch. Offline, progress is hidden and loadState set to 3
            // without showError.
            item.clickable = false;
            if (progressView != null && !loading) {
                ViewUtil.setVisibility(progressView, View.VISIBLE);
            }
            if (NetworkMonitor.isConnected()) {
                loadPreferredSource();
            } else {
                ViewUtil.setVisibility(progressView, View.GONE);
                loadState = 3;
            }
            // Returns early, so the unbind check below only sees loads started in the outer
            // branch.
            return;
        }

        // Detaches gestures from the pager while the image still depends on a network or body-url
        // load. markVisible rebinds only if loadState is then 1 or 2.
        if (loadState == 0 || loadState == 2) {
            imageView.getGestureController().unbindViewPager(viewPager);
        }
    }

    /**
     * Animation state 3 starts a network fetch of the resolved url with loadState 2, keeping the
     * pager unbound until markVisible.
     */
    SmoothImageHelper.OnAnimationEndListener stateListener = new SmoothImageHelper.OnAnimationEndListener() {
        @Override
        public void onAnimationFinished(int monitor_state) {
            if (monitor_state == 3) {
                if (progressView != null || !loading) {
                    ViewUtil.setVisibility(progressView, View.VISIBLE);
                }
                String url = ImageCacheUtils.resolveImageUrl(item);
                loadState = 2;
                imageView.getGestureController().unbindViewPager(viewPager);
                fetchFromNetwork(url);
            }
        }
    };

    /**
     * Requests a full decoded fetch, auto-rotated and not progressive. Callbacks run on
     * CallerThreadExecutor, meaning whatever thread delivers the result, and are guarded by the
     * captured owner.
     */
    void fetchFromNetwork(final String url) {
        if (TextUtils.isEmpty(url)) return;
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setAutoRotateEnabled(true)
                .setLocalThumbnailPreviewsEnabled(true)
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .setProgressiveRenderingEnabled(false)
                .build();
        final GalleryItem owner = item;
        dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, null);
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (owner != item) {
                    dataSource.close();
                    return;
                }
                // An unfinished result goes to showError instead of being displayed.
                if (!dataSource.isFinished()) {
                    showError();
                    return;
                }
                CloseableReference<CloseableImage> imageReference = dataSource.getResult();
                if (imageReference != null) {
                    try {
                        CloseableImage image = imageReference.get();
                        // Only static bitmaps are used; animated or other image types go to
                        // showError.
                        if (image != null && image instanceof CloseableStaticBitmap) {
                            CloseableStaticBitmap closeableStaticBitmap = (CloseableStaticBitmap) image;
                            Bitmap bitmap = closeableStaticBitmap.getUnderlyingBitmap();
                            updateScaleMode(bitmap.getWidth(), bitmap.getHeight());
                            if (bitmap != null) {
                                // Copied because the finally block closes the reference, which
                                // lets the pipeline release the underlying bitmap.
                                showBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, false));
                            } else {
                                showError();
                            }
                        } else {
                            showError();
                        }
                    } catch (Exception e) {
                        showError();
                    } finally {
                        CloseableReference.closeSafely(imageReference);
                        dataSource.close();
                    }
                } else {
                    showError();
                }
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                try {
                    // A failure for an item no longer bound is closed without showing anything.
                    if (owner == item) showError();
                } finally {
                    if (dataSource != null) {
                        dataSource.close();
                    }
                }
            }
        }, CallerThreadExecutor.getInstance());
    }


    /**
     * Runs from ImageSetter after a bitmap is applied. It rebinds the pager for disk or network
     * loads, then sets loadState to 4 so a repeat call does not rebind.
     */
    public void markVisible() {
        visibilityState = 1;
        if (progressView != null) {
            ViewUtil.setVisibility(progressView, View.GONE);
        }
        if (loadState == 2 || loadState == 1) {
            imageView.getGestureController().bindViewPager(viewPager);
        }
        loadState = 4;
    }

    /**
     * Error counterpart of markVisible; it leaves loadState unchanged.
     */
    public void markHidden() {
        visibilityState = 2;
        if (progressView != null) {
            ViewUtil.setVisibility(progressView, View.GONE);
        }
        if (imageView != null) {
            imageView.onLoadFailed();
        }
    }

    /**
     * Uses the same 100 ms delay as showBitmap, so an error cannot overtake an earlier posted
     * image.
     */
    void showError() {
        pendingSetter = new ImageSetter(imageView, null, false);
        ScrollTaskScheduler.handler.postDelayed(pendingSetter, 100);
    }

    @Override
    public void onRecycled() {
        super.onRecycled();
    }

    /**
     * Holds the view weakly and records the item bound at construction; run does nothing if the
     * view is gone or the holder was rebound since.
     */
    class ImageSetter implements Runnable {
        WeakReference<GestureView> viewRef;
        Bitmap bitmap;
        boolean fromCache;
        GalleryItem owner = ZoomImageHolder.this.item;

        public ImageSetter(GestureView source, Bitmap bitmap, boolean instant) {
            this.viewRef = new WeakReference<>(source);
            this.bitmap = bitmap;
            this.fromCache = instant;
        }

        @Override
        public void run() {
            GestureView source = viewRef.get();
            if (source == null || owner != ZoomImageHolder.this.item) return;
            if (bitmap != null) {
                source.setImageBitmap(bitmap);
                if (fromCache) {
                    // Reads loadState before markVisible overwrites it with 4, so only network
                    // loads zoom in.
                    if (loadState == 2 && source instanceof SmoothImageView) {
                        ((SmoothImageView) source).zoomIn();
                    }
                    if (ZoomImageHolder.this.listener != null) ZoomImageHolder.this.listener.onLoaded();
                }
                markVisible();
            } else {
                // Without an image, pan, zoom and double tap are switched off and max zoom lowered
                // to 2.
                source.getGestureController().getSettings().setMaxZoom(2.f).setPanEnabled(false).setZoomEnabled(false).setDoubleTapEnabled(false);
                if (fromCache && ZoomImageHolder.this.listener != null) ZoomImageHolder.this.listener.onLoaded();
                markHidden();
            }
        }
    }

    public interface OnLoadedListener {
        void onLoaded();
    }
}
