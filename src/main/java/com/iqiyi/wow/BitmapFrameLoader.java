/*
 * Decodes frames of one video on a background HandlerThread and shows them in ImageViews, either
 * scaled as they are or combined with a decoded image's pixels through LutBitmapFilter.applyLut.
 * loadFrame and loadImage tag the view with the frame index and queue a LoadRequest to
 * WorkerHandler. The worker extracts and scales the frame through the shared
 * MediaMetadataRetriever, then posts the request to MainHandler, which sets the bitmap only if the
 * view's tag still matches. Plain frames are kept in an LruCache keyed by index. release() must
 * come last: it stops both handlers and frees the retriever under the same lock the worker holds.
 */
package com.iqiyi.wow;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class BitmapFrameLoader {
    public static final String TAG = "aht";
    //视频路径
    String path;
    //视频时长
    long duration;
    //视频帧间隔
    int frameInterval;
    //缓存Bitmap图片
    Map<String, Bitmap> pathBitmaps = new HashMap<>();
    Handler uiHandler;
    HandlerThread thread;
    WorkerHandler workerHandler;
    /**
     * Shared MediaMetadataRetriever; null when setDataSource failed in init or after release(),
     * and WorkerHandler drops every request while it is null.
     */
    MediaMetadataRetriever release;
    LruCache<String, Bitmap> bitmapCache;
    //预计生成Bitmap的宽度
    int width;
    //预计生成Bitmap的高度
    int height;
    //是否是90度旋转的视频
    boolean rotated;
    //存放像素点的数组
    int[] pixels;

    /**
     * Stores the target size and rotation used by extractFrame, then opens the video at once.
     */
    public BitmapFrameLoader(String path, long duration, int frameInterval, int width, int height, boolean rotated) {
        this.path = path;
        this.duration = duration;
        this.frameInterval = frameInterval;
        this.width = width;
        this.height = height;
        this.rotated = rotated;

        init();

    }

    /**
     * If the video cannot be opened, this returns before creating threads or the cache, so later
     * loadFrame and loadImage calls find workerHandler null and do nothing.
     */
    void init() {
        try {
            release = new MediaMetadataRetriever();
            release.setDataSource(path);
        } catch (Exception e) {
            release = null;
            return;
        }
        ensureThreads();
        //设置缓存最大值为合理范围
        bitmapCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)){
            // The cache budget is one eighth of the heap limit in bytes, charged per bitmap by
            // getByteCount; with a 256 MB limit that is 32 MB, about nine 720x1280 frames at 4
            // bytes per pixel (3,686,400 bytes each).
            protected int byteSize(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }

            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return byteSize(key,bitmap);
            }

        };
    }

    /**
     * 加载采用视频生成的视频帧背景
     * @param frameView  要显示画面的控件
     * @param index  第几帧
     */
    public void loadFrame(ImageView frameView, int index) {
        // The tag records which frame this view now wants; MainHandler compares it with the
        // finished request's index, so a view reused for another index ignores a late result.
        frameView.setTag(String.valueOf(index));
        Message message = Message.obtain();
        // what 1 selects the cached plain-frame path in WorkerHandler, what 2 the image-filter
        // path, and 100 marks results for MainHandler.
        message.what = 1;
        LoadRequest request = new LoadRequest();
        request.viewRef = new WeakReference<ImageView>(frameView);
        request.index = index;
        message.obj = request;
        if (workerHandler != null) {
            workerHandler.sendMessage(message);
        }
    }

    /**
     * 加载采用图片生成的滤镜背景
     * @param frameView  要显示画面的控件
     * @param index       第几帧
     * @param path        图片地址
     */
    public void loadImage(ImageView frameView, int index, String path) {
        frameView.setTag(String.valueOf(index));
        Message message = Message.obtain();
        message.what = 2;
        LoadRequest request = new LoadRequest();
        request.viewRef = new WeakReference<ImageView>(frameView);
        request.index = index;
        request.path = path;
        message.obj = request;
        if (workerHandler != null) {
            workerHandler.sendMessage(message);
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Threads stop first so no new work is queued; the synchronized block then waits for any
        // message the worker is processing, because WorkerHandler.handleMessage holds the same
        // lock.
        stopThreads();
        synchronized (this) {
            try {
                if (pathBitmaps!=null) {
                    for (Map.Entry<String, Bitmap> entry : pathBitmaps.entrySet()) {
                        Bitmap bp = entry.getValue();
                        if (bp!=null) {
                            bp.recycle();
                        }
                    }
                    pathBitmaps.clear();
                }
                pixels = null;
                if (release != null) {
                    // The field is cleared before the retriever is released, so a worker that gets
                    // the lock afterwards sees null and returns.
                    MediaMetadataRetriever retriever = release;
                    release = null;
                    retriever.release();
                }
            }catch (Throwable e) {
            }
        }
    }

    void ensureThreads() {
        if (thread == null) {
            thread = new HandlerThread(TAG);
            thread.start();
        }
        if (workerHandler == null) {
            workerHandler = new WorkerHandler(thread.getLooper());
        }
        if (uiHandler == null) {
            uiHandler = new MainHandler(Looper.getMainLooper());
        }
    }

    void stopThreads() {
        if (thread != null) {
            // quitSafely exists only from API 18; on older versions quit discards pending messages
            // at once.
            if (Build.VERSION.SDK_INT >= 18) {
                thread.quitSafely();
            } else {
                thread.quit();
            }
            thread = null;
        }
        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
            workerHandler = null;
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
    }

    /**
     * Travels from loadFrame or loadImage through the worker and back to MainHandler; the view is
     * held weakly so a queued request does not keep it alive.
     */
    static class LoadRequest {
        Bitmap bitmap;
        String path;
        WeakReference<ImageView> viewRef;
        int index;
    }

    class MainHandler extends Handler {

        public MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                if (msg.obj == null) {
                    return;
                }
                LoadRequest request = (LoadRequest) msg.obj;
                ImageView target = request.viewRef != null ? request.viewRef.get() : null;
                if (target != null && request.bitmap != null) {
                    if (target.getTag() instanceof String && TextUtils.equals((String) target.getTag(), String.valueOf(request.index))) {
                        target.setImageBitmap(request.bitmap);
                    }
                }
            }
        }
    }

    class WorkerHandler extends Handler {

        public WorkerHandler(Looper looper) {
            super(looper);
        }

        /**
         * 根据路径decodeFile
         * @param path 图片路径
         * @return 解码失败时返回null
         */
        protected Bitmap decodeFile(String path) {
            Bitmap bitmap = null;
            try {
                // Any decode error, including OutOfMemoryError, is swallowed and yields null.
                bitmap = BitmapFactory.decodeFile(path);
            } catch (Throwable e) {
            }
            return bitmap;
        }

        /**
         * 读取每一个像素
         * @param inSmp 要读取的图片
         */
        void readPixels(Bitmap inSmp) {
            if (inSmp!=null && !inSmp.isRecycled()) {
                final int width = inSmp.getWidth();
                // Replaces the shared pixels array, filled row by row with a stride equal to the
                // width; a 512x512 image fills 262,144 ints.
                pixels = new int[width * inSmp.getHeight()];
                inSmp.getPixels(pixels, 0, width, 0, 0, width, inSmp.getHeight());
            }
        }

        /**
         * 将返回图片信息Handler转入主线程
         * @param request 加载请求
         */
        protected void postResult(LoadRequest request) {
            Message message = Message.obtain();
            message.what = 100;
            message.obj = request;
            if (uiHandler != null) {
                uiHandler.sendMessage(message);
            }
        }

        /**
         * 加载视频帧图片
         * @param request 加载请求
         */
        protected void loadFrameFromVideo(LoadRequest request) {
            // 获取加载的图片
            request.bitmap = extractFrame(request);
            // The result is posted before caching; a null bitmap is still posted and MainHandler
            // ignores it.
            postResult(request);
            // 将新图片Cache放入内存缓存
            if (bitmapCache != null && request.bitmap != null) {
                bitmapCache.put(String.valueOf(request.index), request.bitmap);
            }
        }

        /**
         * 加载LUT图片
         * @param request 加载请求
         */
        protected void loadImageFile(LoadRequest request) {
            Bitmap tmp;
            // 从视频文件中解析出原图片
            Bitmap source = extractFrame(request);
            // 将要使用的滤镜图片
            Bitmap target = null;

            // pathBitmaps holds at most one decoded image, since a new decode clears it first; a
            // hit re-reads that image's pixels into the shared array.
            if (pathBitmaps.containsKey(request.path)) {
                // 缓存中是否包含该图片
                target = pathBitmaps.get(request.path);
                readPixels(target);
            } else {
                // 不包含则重新decodeFile
                tmp = decodeFile(request.path);
                if (tmp==null) {
                    target = null;
                } else {
                    File file = new File(request.path);
                    pathBitmaps.clear();
                    pathBitmaps.put(file.getAbsolutePath(), tmp);
                    readPixels(tmp);
                    target = tmp;
                }
            }
            // Returns without posting anything when the image cannot be decoded, leaving the view
            // unchanged.
            if (target == null) {
                return;
            }
            // 将滤镜图片和视频帧图片做lut色彩处理
            tmp = LutBitmapFilter.applyLut(source, target.getWidth(), target.getHeight(), pixels);
            // This result is not put in bitmapCache, so each image request extracts and filters
            // the frame again.
            request.bitmap = tmp;
            //将Handler转入主线程绘制图片
            postResult(request);
        }

        /**
         * 从视频文件中解析出原图片
         * @param request 加载请求
         * @return 缩放后的帧图片，取不到帧时返回null
         */
        protected Bitmap extractFrame(LoadRequest request) {
            // 从视频文件中解析出原图片
            Bitmap bitmap = release.getFrameAtTime(request.index * frameInterval * 1000L);
            // getFrameAtTime takes microseconds, so the index times frameInterval is treated as
            // milliseconds and multiplied by 1000; index 3 with frameInterval 500 asks for
            // 1,500,000 µs, i.e. 1.5 s.
            if (bitmap == null) {
                return null;
            }
            Matrix matrix = new Matrix();
            float scaleWidth;
            float scaleHeight;
            // A rotated frame is turned 90 degrees, so its height maps to the target width and its
            // width to the target height; a 1920x1080 frame with target 720x1280 gets both scales
            // 720/1080 = 1280/1920 ≈ 0.667 and comes out 720x1280.
            if (rotated) {
                scaleWidth = 1.0f * width / bitmap.getHeight();
                scaleHeight = 1.0f * height / bitmap.getWidth();
                matrix.postRotate(90);
            } else {
                scaleWidth = 1.0f * width / bitmap.getWidth();
                scaleHeight = 1.0f * height / bitmap.getHeight();
            }
            // postScale runs after the rotation, so the scale factors apply to the already rotated
            // axes.
            matrix.postScale(scaleWidth, scaleHeight);
            //重新根据设置的宽高生成视频帧中的图片
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
            bitmap.recycle();
            return newBitmap;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Holds the loader's lock for the whole request, so release() cannot free the
            // retriever or clear pathBitmaps mid-decode.
            synchronized (BitmapFrameLoader.this) {
                // Requests that run after release() find the retriever gone and are dropped.
                if (release == null) {
                    return;
                }
                if (msg.what == 1) {
                    if (msg.obj == null) {
                        return;
                    }
                    if (bitmapCache == null) {
                        return;
                    }
                    LoadRequest request = (LoadRequest) msg.obj;
                    // 首先读取缓存中的帧图片
                    Bitmap cache = bitmapCache.get(String.valueOf(request.index));
                    if (cache != null) {
                        // 缓存不为空
                        request.bitmap = cache;
                        postResult(request);
                    } else {
                        //在子线程中加载视频帧图片
                        loadFrameFromVideo(request);
                    }

                } else if (msg.what == 2) {
                    if (msg.obj == null) {
                        return;
                    }
                    // 给视频帧添加lut滤镜
                    LoadRequest request = (LoadRequest) msg.obj;
                    loadImageFile(request);
                }
            }
        }
    }

}
