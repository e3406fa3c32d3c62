package org.velreren.basecore.imageloader;

/**
 * Sees each image URL before it is loaded and may answer another one (a resized or mirrored
 * address, say).
 */
public interface ImageRequestHandler {

    String handleUrl(String url);
}
