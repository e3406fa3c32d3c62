package org.velreren.basecore.imageloader.core.fetcher;

import android.content.Context;

import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageConfig;

/**
 * Gets the decoded bitmap of an image URL, from the caches or the network as the level allows,
 * and answers the listener on the main thread.
 */
public interface ImageFetcher {

    void fetch(Context context, String url, ImageConfig config, AbstractImageLoader.FetchLevel level,
               AbstractImageLoader.ImageListener listener);
}
