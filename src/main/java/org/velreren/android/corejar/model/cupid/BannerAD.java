/*
 * Banner ad settings: shown by default, display mode "full", empty url.
 */
package org.velreren.android.corejar.model.cupid;

public class BannerAD {

    boolean show = true;
    String displayMode = "full"; // 默认全屏显示
    String url = "";

}
