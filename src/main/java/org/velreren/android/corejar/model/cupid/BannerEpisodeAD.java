/*
 * Episode banner ad: title, url, episode id, shown, "full" display mode.
 */
package org.velreren.android.corejar.model.cupid;

public class BannerEpisodeAD {

    String title = "";
    boolean show = true;
    String url = "";
    String displayMode = "full"; // 默认全屏显示
    String episodeId = "";

}
