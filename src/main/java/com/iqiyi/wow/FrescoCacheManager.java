/*
 * Builds and keeps the Fresco image pipeline configuration and reports disk-cache usage.
 * getPipelineConfig builds the config once through buildPipelineConfig and returns that same
 * instance afterwards. The config combines a bitmap memory cache sized from the heap, an encoded
 * memory cache sized by MemoryParamsSupplier, two disk caches under the app cache directory, a
 * request-logging listener, a byte-array pool scaled by CPU count and an OkHttp fetcher from
 * NetworkClient. trimAndGetCacheSize acts on the live Fresco pipeline, so Fresco must be
 * initialized before it is called. onStart and onStop have empty bodies.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.disk.NoOpDiskTrimmableRegistry;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.facebook.imagepipeline.memory.DefaultFlexByteArrayPoolParams;
import com.facebook.imagepipeline.memory.PoolConfig;
import com.facebook.imagepipeline.memory.PoolFactory;
import com.facebook.imagepipeline.memory.PoolParams;

import java.util.HashSet;
import java.util.Set;

public class FrescoCacheManager {


    /**
     * Trims the main and small-image disk caches to their minimum, then returns the sum of both
     * sizes in bytes, read right after trimming.
     */
    public static long trimAndGetCacheSize() {
        Fresco.getImagePipelineFactory().getMainFileCache().trimToMinimum();
        Fresco.getImagePipelineFactory().getSmallImageFileCache().trimToMinimum();
        return Fresco.getImagePipelineFactory().getMainFileCache().getSize() + Fresco.getImagePipelineFactory().getSmallImageFileCache().getSize();
    }
    /**
     * The heap limit in bytes, read once at class load. memoryCacheSize is a quarter of it, so a
     * 256 MB heap gives a 64 MB cache.
     */
    final static int maxMemory = (int) Runtime.getRuntime().maxMemory();
    public static final int memoryCacheSize = maxMemory / 4;

    /**
     * Read once at class load; it scales the byte-array pool limits and bucket setup.
     */
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();

    public static void onStart() {

    }

    public static void onStop() {

    }
    /**
     * Holds the first config built; it stays null until getPipelineConfig is first called.
     */
    static ImagePipelineConfig pipelineConfig;//流程缓存

    /**
     * Only the first caller's context is used for building. Later calls return the cached config
     * and ignore their context.
     */
    public static ImagePipelineConfig getPipelineConfig(Context context) {

        if (null == pipelineConfig)
            pipelineConfig = buildPipelineConfig(context);
        return pipelineConfig;
    }

    static ImagePipelineConfig buildPipelineConfig(Context context) {
        // Both size limits are the heap quarter and both entry counts are unbounded, so only byte
        // size caps this cache. The supplier below returns this same object on every call.
        final MemoryCacheParams memoryCacheParams = new MemoryCacheParams(
                memoryCacheSize,// Max总参数,内存缓存中所有图片的最大大小/字节,内存占用最大内存的1/4
                Integer.MAX_VALUE,        // Max entries in the cache最大图片数量
                memoryCacheSize,// Max总参数,内存缓存中准备清除但尚未被删除的可用对象
                Integer.MAX_VALUE,        // Max数量
                Integer.MAX_VALUE);
        Supplier<MemoryCacheParams> bitmapCacheParamsSupplier = new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                return memoryCacheParams;
            }
        };

        // The encoded-image cache takes its limits from MemoryParamsSupplier, which picks a heap
        // tier instead of a fixed fraction.
        Supplier<MemoryCacheParams> encodedCacheParamsSupplier = new MemoryParamsSupplier();
        //小图片缓存
        DiskCacheConfig smallImageDiskCacheConfig = DiskCacheConfig.newBuilder(context)
                //设置小图的存放路径
                .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
                .setBaseDirectoryName("fresco_small_img_cache")
                .setMaxCacheSize(64 * ByteConstants.MB)//默认缓存的最大大小。
                .setMaxCacheSizeOnLowDiskSpace(32 * ByteConstants.MB)//缓存的最大大小,使用设备时低磁盘空间。
                .setMaxCacheSizeOnVeryLowDiskSpace(16 * ByteConstants.MB)//缓存的最大大小,当设备极低磁盘空间
                .setDiskTrimmableRegistry(NoOpDiskTrimmableRegistry.getInstance())
                .build();

        //缓存图片基础配置
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                //设置图片的存放路径
                .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
                .setBaseDirectoryName("fresco_img_cache")
                .setMaxCacheSize(128 * ByteConstants.MB)//默认缓存的最大大小。
                .setMaxCacheSizeOnLowDiskSpace(64 * ByteConstants.MB)//缓存的最大大小,使用设备时低磁盘空间。
                .setMaxCacheSizeOnVeryLowDiskSpace(16 * ByteConstants.MB)//缓存的最大大小,当设备极低磁盘空间
                .setDiskTrimmableRegistry(NoOpDiskTrimmableRegistry.getInstance())
                .build();
        // RequestLoggingListener reports each pipeline request's events to the log.
        Set<RequestListener> requestListeners = new HashSet<>();
        requestListeners.add(new RequestLoggingListener());

        // 这个是创建FlexByteArrayPool 最大内存配置
        PoolFactory poolFactory;
        // The flex byte-array pool gets 24 MB as its first limit and 24 MB per core as its second,
        // so four cores give 96 MB. Buckets run from 512 KB to 24 MB, and the core count is also
        // passed as the last argument.
        PoolConfig poolConfig = PoolConfig.newBuilder()
                .setFlexByteArrayPoolParams(new PoolParams(24 * ByteConstants.MB, cpuCount * 24 * ByteConstants.MB, DefaultFlexByteArrayPoolParams.generateBuckets(512 * ByteConstants.KB, 24 * ByteConstants.MB, cpuCount), ByteConstants.KB * 512, ByteConstants.MB * 24, cpuCount))
                .build();
        poolFactory = new PoolFactory(poolConfig);

        // The pipeline builder and the network fetcher both use NetworkClient.getAltClient().
        // Bitmaps decode as ARGB_8888, four bytes per pixel, with downsampling and network resize
        // and rotate enabled.
        return OkHttpImagePipelineConfigFactory.newBuilder(context, NetworkClient.getAltClient())
                .setBitmapMemoryCacheParamsSupplier(bitmapCacheParamsSupplier)
                .setEncodedMemoryCacheParamsSupplier(encodedCacheParamsSupplier)
                .setMainDiskCacheConfig(diskCacheConfig)
                .setRequestListeners(requestListeners)
                .setBitmapsConfig(Bitmap.Config.ARGB_8888)
                .setNetworkFetcher(new OkHttpNetworkFetcher(NetworkClient.getAltClient()))
                .setDownsampleEnabled(true)
                .setResizeAndRotateEnabledForNetwork(true)
                .setPoolFactory(poolFactory)
                .setSmallImageDiskCacheConfig(smallImageDiskCacheConfig)
                .build();


    }


    /**
     * Supplies encoded-memory-cache limits chosen from heap tiers. Each get call builds a new
     * MemoryCacheParams.
     */
    static class MemoryParamsSupplier implements Supplier<MemoryCacheParams> {

        @Override
        public MemoryCacheParams get() {
            int maxSize = computeMaxCacheBytes();
            // One eighth of maxSize, passed as the fifth argument: 2 MB when maxSize is 16 MB.
            int lowWaterMark = maxSize / 8;

            return new MemoryCacheParams(
                    maxSize,
                    Integer.MAX_VALUE,
                    maxSize,
                    Integer.MAX_VALUE,
                    lowWaterMark);
        }


        int computeMaxCacheBytes() {
            // The heap limit is clamped to Integer.MAX_VALUE before the cast, so a very large heap
            // cannot wrap to a negative int.
            int maxHeapSize = (int) Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);

            // There are three tiers: a heap under 16 MB gets 4 MB, under 32 MB gets 8 MB, and
            // anything larger gets 16 MB. A 24 MB heap therefore gets 8 MB.
            if (maxHeapSize < 16 * 1024 * 1024) {
                return 4 * 1024 * 1024;
            } else if (maxHeapSize < 32 * 1024 * 1024) {
                return 8 * 1024 * 1024;
            } else {
                return 16 * 1024 * 1024;
            }
        }
    }

}
