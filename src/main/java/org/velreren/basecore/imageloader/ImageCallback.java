package org.velreren.basecore.imageloader;

/**
 * Told of each image load that finishes, for statistics.
 */
public interface ImageCallback {

    void onImageLoaded(String url, boolean success);
}
