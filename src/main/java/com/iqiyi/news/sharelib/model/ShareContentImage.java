package com.iqiyi.news.sharelib.model;

/**
 * An image to share. The share helpers read a local image path from webpageUrl; an image already
 * compressed in memory travels in thumbData.
 */
public class ShareContentImage extends ShareContent {

    public ShareContentImage(String path) {
        this.webpageUrl = path;
    }

    public ShareContentImage(byte[] data) {
        this.thumbData = data;
    }

    @Override
    public int getShareType() {
        // Share type code for images
        return 2;
    }
}
