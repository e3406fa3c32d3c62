/*
 * Cached overlay ad: url, local file path and validity, starting valid.
 */
package org.velreren.android.corejar.model.cupid;

/**
 * 本地缓存浮层全屏广告
 */
public class BannerCacheAD {

    String url = "";
    boolean valid = true;//false,说明广告过期，此时不进行广告显示
    String localPath = "";

}
